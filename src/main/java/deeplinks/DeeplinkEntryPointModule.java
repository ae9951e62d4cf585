package deeplinks;

import android.content.Context;

import app.deeplink2.StringResourceProvider;

import com.dortano.feature.collections.usecase.IsSingleLiveEventPlayableUseCaseImpl;
import com.dortano.feature.collections.usecase.NodePlaybackUseCase;
import com.dortano.legacy.deeplinks.usecase.BuildDeeplinkUseCaseImpl;
import com.dortano.legacy.deeplinks.usecase.DeeplinkNodeUriUseCase;
import com.dortano.legacy.monolith.deeplink.DeeplinkActivity;
import com.galratec.core.asset.usecase.GetFreshAsset;

import java.time.Clock;

import configs.Configs;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;
import kotlinx.serialization.json.Json;

/**
 * Binds the activity that opens incoming deeplinks, which the Amazon launcher capabilities name,
 * and the builder of the app's own playback deeplinks (scheme, host and path from the resources).
 */
@Module
public final class DeeplinkEntryPointModule {
    private DeeplinkEntryPointModule() {
    }

    @Provides
    static GetDeeplinkEntryPoint provideGetDeeplinkEntryPoint() {
        return () -> DeeplinkActivity.class;
    }

    @Provides
    static DeeplinkNodeUriUseCase provideDeeplinkNodeUriUseCase(@ApplicationContext Context context,
            NodePlaybackUseCase isSingleLiveEventPlayableUseCase, Json json) {
        return new BuildDeeplinkUseCaseImpl(isSingleLiveEventPlayableUseCase, new StringResourceProvider(context), json);
    }

    /** Whether a single live event can be played now: its fresh asset, within the configured wait. */
    @Provides
    static NodePlaybackUseCase provideNodePlaybackUseCase(Configs configs, GetFreshAsset getFreshAsset, Clock clock) {
        return new IsSingleLiveEventPlayableUseCaseImpl(configs, getFreshAsset, clock);
    }
}
