/*
 * Dagger module wiring the use cases and stores behind picture-in-picture. Three use cases (flow,
 * finish and set-state) wrap the PictureInPictureRepository bound elsewhere in the graph. The
 * eligibility use case combines feature flags, session status, cast state, panel visibility,
 * session activity and session options. The session-state repository sits on an ad overlay store
 * and a media session controller; those three are singletons, and so are the panel, options and
 * exit stores. As a result, the use cases, built afresh on each injection, read state that every
 * consumer shares. The lifecycle observer joins a multibound set rather than being injected by its
 * own type.
 */
package com.dortano.feature.pictureinpicture;

import android.content.Context;

import app.appinfo.ActiveFlag;
import app.device.PictureInPictureSupport;
import app.features.FeatureFlags;
import app.nba2.BooleanFlowSource;

import cast.ObserveCastStateUseCase;
import cast.ObserveCastStateUseCaseImpl;

import activitylifecycle.LifecycleAwareObserver;

import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.pictureinpicture.usecase.FinishPictureInPictureUseCase;
import com.dortano.feature.pictureinpicture.usecase.FinishPictureInPictureUseCaseImpl;
import com.dortano.feature.pictureinpicture.usecase.ObserveCanEnterPictureInPictureModeUseCase;
import com.dortano.feature.pictureinpicture.usecase.PictureInPictureFlowUseCase;
import com.dortano.feature.pictureinpicture.usecase.PictureInPictureFlowUseCaseImpl;
import com.dortano.feature.pictureinpicture.usecase.PictureInPictureStateUseCase;
import com.dortano.feature.pictureinpicture.usecase.SetPictureInPictureStateUseCase;
import com.dortano.feature.pictureinpicture.usecase.SetPictureInPictureStateUseCaseImpl;
import com.dortano.player.controllers.MediaSessionController;
import com.dortano.player.controllers.MediaSessionControllerImpl;
import com.dortano.player.legacy.repository.AdOverlayViewRepository;
import com.dortano.player.legacy.repository.DefaultAdOverlayStore;
import com.dortano.player.legacy.repository.NbaRepository;
import com.dortano.player.legacy.repository.NbaTabRepositoryImpl;
import com.dortano.player.legacy.repository.SessionStateRepository;
import com.dortano.player.legacy.repository.SessionStateRepositoryImpl;
import com.dortano.player.legacy.usecase.ObserveSessionStateUseCaseImpl;
import com.dortano.player.legacy.usecase.ObserveSessionStatusUseCaseImpl;
import com.dortano.player.legacy.usecase.nba.ObserveNbaVisibilityUseCaseImpl;
import com.dortano.player.repository.PlayerExitStore;
import com.dortano.player.repository.PlayerExitStoreImpl;
import com.dortano.player.repository.SessionOptionsStore;
import com.dortano.player.repository.SessionOptionsStoreImpl;
import com.dortano.player.usecase.GetBooleanUseCase;
import com.dortano.player.usecase.GetDownloadProgressUseCase;
import com.dortano.player.usecase.GetDownloadProgressUseCaseImpl;
import com.dortano.player.usecase.PlayerEventUseCase;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.multibindings.IntoSet;
import kotlinx.coroutines.CoroutineScope;
import repository.PictureInPictureRepository;

/**
 * What the activities' picture-in-picture integration reads: the device's support, the finish and
 * mode-change use cases over the app's picture-in-picture repository, and whether the player may
 * enter the mode (playback state, cast state, the next-best-action panel, the session's options).
 * The player's state stores are app-wide: the player and the activity see the same session.
 */
@Module
public final class PictureInPictureModule {
    /**
     * No instances are needed, because every provider here is static.
     */
    private PictureInPictureModule() {
    }

    /**
     * The provider is bound under the general ActiveFlag type, so anything injecting an ActiveFlag
     * gets this device-support check, built from the application context. The activity module's
     * deviceFeaturesInfo parameter is one such consumer. The binding is unscoped, so each
     * injection creates a new instance.
     */
    @Provides
    static ActiveFlag providePictureInPictureSupport(@ApplicationContext Context context) {
        return new PictureInPictureSupport(context);
    }

    /**
     * Like every use case in this module it is unscoped: each injection gets a new wrapper over
     * whichever PictureInPictureRepository the graph binds. The activity module receives it as its
     * observeFinishPictureInPictureEventUseCase argument.
     */
    @Provides
    static PictureInPictureFlowUseCase providePictureInPictureFlowUseCase(PictureInPictureRepository repository) {
        return new PictureInPictureFlowUseCaseImpl(repository);
    }

    /**
     * The lifecycle observer below is handed this use case as its finishPictureInPicture argument.
     */
    @Provides
    static FinishPictureInPictureUseCase provideFinishPictureInPictureUseCase(PictureInPictureRepository repository) {
        return new FinishPictureInPictureUseCaseImpl(repository);
    }

    /** Finishes picture-in-picture when a screen that is not exempt starts. */
    @Provides
    @IntoSet
    static LifecycleAwareObserver providePictureInPictureActivityLifecycleObserver(CoroutineScope scope,
            DispatcherProvider dispatcherProvider, PictureInPictureStateUseCase pictureInPictureState,
            FinishPictureInPictureUseCase finishPictureInPicture) {
        // @IntoSet adds the observer to the Set<LifecycleAwareObserver> multibinding instead of
        // binding it alone. Whatever injects that set therefore receives it together with
        // observers contributed by other modules. It takes the same unqualified CoroutineScope
        // binding that the media session controller receives.
        return new PictureInPictureActivityLifecycleObserver(scope, dispatcherProvider, pictureInPictureState,
                finishPictureInPicture);
    }

    /**
     * The activity module receives this as its setIsInPictureInPictureModeUseCase argument.
     */
    @Provides
    static SetPictureInPictureStateUseCase provideSetPictureInPictureStateUseCase(
            PictureInPictureRepository repository) {
        return new SetPictureInPictureStateUseCaseImpl(repository);
    }

    /**
     * The result is returned as the concrete class itself, not behind an Impl. Each input is
     * provided below. PlayerEventUseCase and GetBooleanUseCase both read the session-state
     * repository. BooleanFlowSource reads the panel repository. GetDownloadProgressUseCase reads
     * the session options store. ObserveCastStateUseCase is built from the application context.
     */
    @Provides
    static ObserveCanEnterPictureInPictureModeUseCase provideObserveCanEnterPictureInPictureModeUseCase(
            FeatureFlags featureFlags, PlayerEventUseCase observeSessionStatusUseCase,
            ObserveCastStateUseCase observeCastStateUseCase, BooleanFlowSource observeIsNbaOpenUseCase,
            GetBooleanUseCase isPlaybackSessionActiveUseCase,
            GetDownloadProgressUseCase observeCoreSessionOptionsUseCase) {
        return new ObserveCanEnterPictureInPictureModeUseCase(featureFlags, observeSessionStatusUseCase,
                observeCastStateUseCase, observeIsNbaOpenUseCase, isPlaybackSessionActiveUseCase,
                observeCoreSessionOptionsUseCase);
    }

    /**
     * This status use case and the state use case in the next provider both read the one singleton
     * SessionStateRepository, so they observe the same session.
     */
    @Provides
    static PlayerEventUseCase provideObserveSessionStatusUseCase(SessionStateRepository repository) {
        return new ObserveSessionStatusUseCaseImpl(repository);
    }

    @Provides
    static GetBooleanUseCase provideObserveSessionStateUseCase(SessionStateRepository repository) {
        return new ObserveSessionStateUseCaseImpl(repository);
    }

    /**
     * The binding uses the generic BooleanFlowSource type, so every BooleanFlowSource injection in
     * the graph receives this panel-visibility source over the singleton NbaRepository.
     */
    @Provides
    static BooleanFlowSource provideObserveNbaVisibilityUseCase(NbaRepository repository) {
        return new ObserveNbaVisibilityUseCaseImpl(repository);
    }

    /**
     * The provider is bound as GetDownloadProgressUseCase but reads the singleton
     * SessionOptionsStore. The eligibility use case receives it as
     * observeCoreSessionOptionsUseCase.
     */
    @Provides
    static GetDownloadProgressUseCase provideGetDownloadProgressUseCase(SessionOptionsStore repository) {
        return new GetDownloadProgressUseCaseImpl(repository);
    }

    /**
     * Cast state is built from the application context rather than an activity, so this use case
     * can be created outside any activity. The dispatcher provider is passed through unchanged.
     */
    @Provides
    static ObserveCastStateUseCase provideObserveCastStateUseCase(@ApplicationContext Context context,
            DispatcherProvider dispatcherProvider) {
        return new ObserveCastStateUseCaseImpl(context, dispatcherProvider);
    }

    /** Singleton: the player writes the session's state that the activity and the HUD read. */
    @Provides
    @Singleton
    static SessionStateRepository provideSessionStateRepository(AdOverlayViewRepository adOverlayViewRepository,
            MediaSessionController mediaSessionController) {
        // Both dependencies are singletons provided just below. The repository therefore holds the
        // same overlay store and controller that every other consumer of those types sees.
        return new SessionStateRepositoryImpl(adOverlayViewRepository, mediaSessionController);
    }

    @Provides
    @Singleton
    static AdOverlayViewRepository provideAdOverlayViewRepository() {
        // As a singleton it is created once, and the session-state repository holds that instance
        // for as long as the component lives.
        return new DefaultAdOverlayStore();
    }

    @Provides
    @Singleton
    static MediaSessionController provideMediaSessionController(@ApplicationContext Context context,
            CoroutineScope applicationScope, DispatcherProvider dispatcherProvider, FeatureFlags featureFlags) {
        // Because this is a singleton, it is given the application context rather than an
        // activity's, so holding it does not keep any activity alive. It receives the same
        // unqualified CoroutineScope binding as the lifecycle observer.
        return new MediaSessionControllerImpl(context, applicationScope, dispatcherProvider, featureFlags);
    }

    /** Singleton: the player's panel sets its visibility and the activity reads it. */
    @Provides
    @Singleton
    static NbaRepository provideNbaRepository() {
        return new NbaTabRepositoryImpl();
    }

    @Provides
    @Singleton
    static SessionOptionsStore provideSessionOptionsStore() {
        // As a singleton, the options it holds are the ones the download-progress use case reads
        // on every injection.
        return new SessionOptionsStoreImpl();
    }

    /** Singleton: the exit action sent here is the one the player's view model observes. */
    @Provides
    @Singleton
    static PlayerExitStore providePlayerExitStore() {
        // Because it is a singleton, a value written to the store persists across activities and
        // player screens until it is overwritten.
        return new PlayerExitStoreImpl();
    }
}
