package deeplinks;

import com.dortano.legacy.monolith.deeplink.DeeplinkActivity;

import dagger.Module;
import dagger.Provides;

/**
 * Binds the activity that opens incoming deeplinks, which the Amazon launcher capabilities name.
 */
@Module
public final class DeeplinkEntryPointModule {
    private DeeplinkEntryPointModule() {
    }

    @Provides
    static GetDeeplinkEntryPoint provideGetDeeplinkEntryPoint() {
        return () -> DeeplinkActivity.class;
    }
}
