package feature.downloads.usecase;

import android.content.Context;
import chromecast.NoReceiverAccountData;
import chromecast.UpdateChromecastAccountDataUseCase;
import com.dortano.core.coroutines.DispatcherProvider;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;

/** The cast session's calls that a profile switch makes: ending the session and updating the receiver's account. */
@Module
public final class CastSessionModule {
    private CastSessionModule() {
    }

    @Provides
    static ClearCastSessionUseCase provideClearCastSessionUseCase(@ApplicationContext Context context,
            DispatcherProvider dispatcherProvider) {
        return new ClearCastSessionUseCaseImpl(context, dispatcherProvider);
    }

    @Provides
    static UpdateChromecastAccountDataUseCase provideUpdateChromecastAccountDataUseCase() {
        return new NoReceiverAccountData();
    }
}
