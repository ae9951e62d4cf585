package com.dortano.player.legacy;

import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.legacy.collectionadapter.usecase.GetRailWithTitleUseCase;
import com.dortano.player.controllers.MediaSessionController;
import com.dortano.player.legacy.mapper.SessionOptionsMapper;
import com.dortano.player.legacy.repository.PlayerControllerRepository;
import com.dortano.player.legacy.repository.PlayerControllerRepositoryImpl;
import com.dortano.player.legacy.repository.SessionStateRepository;
import com.dortano.player.legacy.usecase.CreatePlayerControllerUseCase;
import com.dortano.player.legacy.usecase.CreatePlayerControllerUseCaseImpl;
import com.sky.core.player.sdk.sessionController.SessionEventListener;
import ads3.AdInsertionListener;
import app.player.session.SessionLoader;
import com.dortano.player.legacy.repository.SessionControllerRepositoryImpl;
import com.dortano.player.models.PlaybackSource;
import com.dortano.player.provider.ImpressionSourceFactory;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase;
import com.dortano.player.usecase.PrivacyRestrictionsCheck;
import com.dortano.player.usecase.ShouldApplyCoppaUseCaseImpl;
import com.dortano.player.usecase.ShowInAppNotificationUseCase2;
import com.dortano.player.usecase.ShowInAppNotificationUseCaseImpl2;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import javax.inject.Singleton;
import inappnotifications.NotificationController;
import java.util.Map;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

/**
 * The legacy player's controllers: the playback controller the player view model takes (it turns
 * playback items into session items and plays them, or a campaign's playlist) and the session
 * controller the legacy player use cases drive, with what they are built from.
 */
@Module
public final class LegacyPlaybackModule {
    private LegacyPlaybackModule() {
    }

    @Provides
    static PlaybackController providePlaybackController(CoroutineScope scope, DispatcherProvider dispatcherProvider,
            GetRailWithTitleUseCase getRailLevelUiModelsUseCase, SessionItemConverter playbackItemToCoreSessionItem,
            Map<Class<? extends PlaybackSource>, Provider<ImpressionSourceFactory<?>>> playbackSourceProviderFactories,
            ShowInAppNotificationUseCase2 playlistFailedErrorInAppNotificationEmitter,
            PrivacyRestrictionsCheck shouldApplyCoppaUseCase) {
        return new PlaybackItemsProviderImpl(scope, dispatcherProvider, getRailLevelUiModelsUseCase,
                playbackItemToCoreSessionItem, playbackSourceProviderFactories,
                playlistFailedErrorInAppNotificationEmitter, new SessionOptionsMapper(), shouldApplyCoppaUseCase);
    }

    @Provides
    static ShowInAppNotificationUseCase2 provideShowInAppNotificationUseCase2(
            NotificationController inAppNotificationEvents) {
        return new ShowInAppNotificationUseCaseImpl2(inAppNotificationEvents);
    }

    /** COPPA applies to kid and teen personas and to items with a COPPA privacy restriction. */
    @Provides
    static PrivacyRestrictionsCheck providePrivacyRestrictionsCheck(GetCurrentPersonaUseCase getCurrentPersonaUseCase) {
        return new ShouldApplyCoppaUseCaseImpl(getCurrentPersonaUseCase);
    }

    /**
     * One for the app: it holds the one player controller, made for the player view, and starts its
     * sessions; the session's state repository is its session listener.
     */
    @Provides
    @Singleton
    static PlayerControllerRepository providePlayerControllerRepository(DispatcherProvider dispatcherProvider,
            SessionLoader sessionLoader, SessionStateRepository sessionStateRepository) {
        return new PlayerControllerRepositoryImpl(dispatcherProvider, sessionLoader,
                (SessionEventListener) sessionStateRepository, (AdInsertionListener) sessionStateRepository,
                sessionStateRepository);
    }

    @Provides
    static CreatePlayerControllerUseCase provideCreatePlayerControllerUseCase(
            PlayerControllerRepository playerControllerRepository) {
        return new CreatePlayerControllerUseCaseImpl(playerControllerRepository);
    }

    /** One for the app: it holds the live session that the volume, mute and resume use cases act on. */
    @Provides
    @Singleton
    static com.dortano.player.legacy.repository.PlaybackController provideSessionPlaybackController(
            PlayerControllerRepository playerControllerRepository, MediaSessionController mediaSessionController,
            Configs configs) {
        return new SessionControllerRepositoryImpl(playerControllerRepository, mediaSessionController, configs);
    }
}
