package com.dortano.player.engine;

import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.core.network.usecase.NetworkStatusFlowUseCase;
import com.dortano.feature.account.wifisettings.AccountWifiSettings;
import com.dortano.feature.mediapreferences.MediaPreferencesRepository;
import com.dortano.player.controllers.AudioController;
import com.dortano.player.controllers.MediaSessionController;
import com.dortano.player.models.PlaybackSource;
import com.dortano.player.provider.ImpressionSourceFactory;
import com.dortano.ui.labels.Labels;
import dagger.Module;
import dagger.Provides;
import java.util.Map;
import javax.inject.Provider;

/**
 * Who creates the player engine: EngineProvider hands out PlayerEngineImpl instances built by the
 * engine factory, which takes the per-engine arguments (scope, audio controller, settings,
 * playlist mode) from the caller and everything else from the graph. Each createEngine call makes
 * a new engine.
 */
@Module
public final class PlayerEngineModule {
    private PlayerEngineModule() {
    }

    @Provides
    static EngineProvider provideEngineProvider(Provider<AudioController> defaultAudioController,
            PlayerEngineImpl.EngineFactory playerEngineFactory) {
        return new DefaultEngineProvider(defaultAudioController, playerEngineFactory);
    }

    @Provides
    static PlayerEngineImpl.EngineFactory providePlayerEngineFactory(DispatcherProvider dispatcherProvider,
            PlaybackEngineFactory playbackEngineFactory,
            Map<Class<? extends PlaybackSource>, Provider<ImpressionSourceFactory<?>>> playbackSourceProviderFactories,
            MediaPreferencesRepository mediaPreferences, Labels labels, AccountWifiSettings accountWifiSettings,
            NetworkStatusFlowUseCase getNetworkConnectionUseCase, MediaSessionController mediaSessionController) {
        return (coroutineScope, audioController, settings, usePlaylist) -> new PlayerEngineImpl(coroutineScope,
                audioController, settings, usePlaylist, dispatcherProvider, playbackEngineFactory,
                playbackSourceProviderFactories, mediaPreferences, labels, accountWifiSettings,
                getNetworkConnectionUseCase, mediaSessionController);
    }
}
