package app.player;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.inappreview.ReviewRequestSink;
import com.dortano.legacy.monolith.player.PlayerContainerFactory;
import com.dortano.player.analytics.vstmetrics.VstMetricsTrackerHelper;
import com.dortano.player.engine.EngineProvider;
import com.dortano.player.legacy.PlaybackController;
import com.dortano.player.usecase.PlayerExitActionsUseCase;
import com.dortano.player.usecase.SetPlayerExitActionUseCase;
import com.dortano.player.usecase.UnmuteUseCase;
import com.dortano.ui.arch.NavigationHandler;
import com.galratec.eventhub.EventHub;
import com.galratec.navigation.ui.navigator.MainNavigator;
import com.galratec.player.ui.mainv2.MuteStateStore;
import com.galratec.player.ui.mainv2.PlayerEngineControllerImpl;
import com.galratec.player.ui.mainv2.PlayerNavigationEvent;

import app.nba2.BehaviourStateSource;
import app.nba2.BooleanFlowSource;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import navigation.NavigationEvents;
import playback.session.PlaySessionUseCase;
import player.session.CoreSessionItemSink;
import playeractions.BingeRefreshAction;

/**
 * The player screen's bindings: the fragment PlayerActivity shows (the player container, made in
 * the activities' component: {@link Activity}), the compose player fragment's navigator (made in
 * the fragments' component for the injected fragment: {@link Navigator}), and the two player view
 * models, made in the view models' component ({@link ViewModels}; the key set tells the factory to
 * ask the component for them): the activity's, which reads the PlayerActivityRoute it was started
 * with, and the compose player's, which reads its compose route.
 */
public final class PlayerScreenModule {
    private PlayerScreenModule() {
    }

    @Module
    public static final class Activity {
        private Activity() {
        }

        @Provides
        static PlayerContainerFactory providePlayerContainerFactory() {
            return new PlayerFragmentFactory();
        }
    }

    @Module
    public static final class Navigator {
        private Navigator() {
        }

        @Provides
        static NavigationHandler<PlayerNavigationEvent> provideNavigator(Fragment fragment) {
            return new MainNavigator(fragment);
        }

        /**
         * The legacy player fragment's navigation from the player (details page, upsell, paywall,
         * roadblock, concurrency and info pages), as the player view's presenter dispatches it.
         */
        @Provides
        static app.callback.Callback2 provideNavigateFromPlayerIntegration(android.app.Activity activity, Fragment fragment,
                DispatcherProvider dispatcherProvider, navigation.NavigationEvents navigateFromPlayerDispatcherHandler,
                com.galratec.navigation.ui.navigator.common.OpenPlayerWithVideoMetaData openPlayerWithVideoMetaData,
                config.WebPurchaseConfig billingConfiguration, configs.Configs configs,
                com.dortano.feature.account.usecase.CheckAccountSegmentNoAccessUseCase checkAccountSegmentNoAccessUseCase) {
            return new com.dortano.legacy.monolith.player.NavigateFromPlayerIntegrationImpl(
                    (androidx.activity.ComponentActivity) activity, dispatcherProvider,
                    new com.dortano.player.legacy.usecase.NavigateFromPlayerUseCaseImpl2(navigateFromPlayerDispatcherHandler),
                    new app.asset.mapping.CollectionAssetUiModelConverter(), new app.asset.mapping.MyTvItemConverter(),
                    new app.asset.mapping.SeriesItemConverter(),
                    new com.galratec.navigation.ui.navigator.PlayerIntegrationNavigator(fragment,
                            new com.galratec.navigation.ui.navigator.common.OpenPdpActivity(dispatcherProvider, fragment),
                            openPlayerWithVideoMetaData,
                            new com.galratec.navigation.ui.navigator.common.OpenUpsell(activity, fragment, dispatcherProvider,
                                    billingConfiguration),
                            configs),
                    checkAccountSegmentNoAccessUseCase);
        }

        /** The system bars are hidden while the legacy player fragment is shown. */
        @Provides
        static app.ui.overlays.PlayerOverlayCallbacks provideSystemUiManager(android.app.Activity activity) {
            return new app.ui.overlays.SystemBarsController((androidx.activity.ComponentActivity) activity);
        }

        /** The screen's orientation follows the player while the legacy player fragment is shown. */
        @Provides
        static app.ui.overlays.ScreenOrientationController provideScreenOrientationManager(android.app.Activity activity,
                com.dortano.player.ui.WindowSizeChecker windowSizeHelper) {
            return new app.ui.overlays.ActivityOrientationController((androidx.activity.ComponentActivity) activity,
                    windowSizeHelper);
        }
    }

    @Module
    public static final class ViewModels {
        private ViewModels() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(com.dortano.player.ui.main.view.PlayerViewModel.class)
        @HiltViewModelMap
        static ViewModel providePlayerViewModel(SavedStateHandle savedStateHandle, DispatcherProvider dispatcherProvider,
                PlayerExitActionsUseCase observePlayerExitActionUseCase, UnmuteUseCase clearSavedPlayerMediaPreferencesUseCase,
                BooleanFlowSource observeIsNbaOpenUseCase, BehaviourStateSource closeNbaUseCase,
                BingeRefreshAction clearBingeCountUseCase, PlaySessionUseCase offerToStartPlayerSessionUseCase,
                VstMetricsTrackerHelper vstMetricsTrackerHelper, ReviewRequestSink inAppReviewTriggerHandler,
                PlaybackController playbackItemsProvider, SetPlayerExitActionUseCase setPlayerExitActionUseCase,
                NavigationEvents navigateFromPlayerDispatcherHandler, CoreSessionItemSink observeSessionItemUseCase,
                EventHub eventHub) {
            return new com.dortano.player.ui.main.view.PlayerViewModel(dispatcherProvider, observePlayerExitActionUseCase,
                    clearSavedPlayerMediaPreferencesUseCase, observeIsNbaOpenUseCase, closeNbaUseCase, clearBingeCountUseCase,
                    offerToStartPlayerSessionUseCase, vstMetricsTrackerHelper, inAppReviewTriggerHandler, playbackItemsProvider,
                    setPlayerExitActionUseCase, navigateFromPlayerDispatcherHandler, observeSessionItemUseCase, eventHub,
                    new PlayerFragmentRouteArgs(savedStateHandle));
        }
    }

    /** The compose player's view model. */
    @Module
    public static final class ComposeViewModels {
        private ComposeViewModels() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(com.galratec.player.ui.mainv2.PlayerViewModel.class)
        @HiltViewModelMap
        static ViewModel provideComposePlayerViewModel(SavedStateHandle savedStateHandle, EngineProvider engineProvider,
                DispatcherProvider dispatcherProvider) {
            MuteStateStore muteState = new MuteStateStore();
            return new com.galratec.player.ui.mainv2.PlayerViewModel(
                    new PlayerEngineControllerImpl(engineProvider, muteState, dispatcherProvider),
                    new PlayerComposeRouteArgs(savedStateHandle), muteState);
        }
    }

    /** The keys that mark the player view models as ones the view models' component makes. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(com.dortano.player.ui.main.view.PlayerViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean providePlayerViewModelKey() {
            return true;
        }
    }

    /** The compose player view model's key (with {@link ComposeViewModels}). */
    @Module
    public static final class ComposeKeyModule {
        private ComposeKeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(com.galratec.player.ui.mainv2.PlayerViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideComposePlayerViewModelKey() {
            return true;
        }
    }
}
