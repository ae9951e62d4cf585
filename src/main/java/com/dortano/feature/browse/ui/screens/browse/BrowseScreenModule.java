package com.dortano.feature.browse.ui.screens.browse;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.core.RequestHandler;
import app.features.FeatureFlags;
import com.dortano.analytics.api.LocationListener;
import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.dortano.feature.account.usecase.GetUserSubscriptionUseCase;
import com.dortano.feature.actionsmenu.ActionsMenuFragmentNavigationImpl;
import com.dortano.feature.actionsmenu.ActionsMenuNavigation;
import com.dortano.feature.browse.ui.PullToRefreshTracker;
import com.dortano.feature.browse.ui.TileFactory;
import com.dortano.feature.browse.ui.TileInteractionHandler;
import com.dortano.feature.browse.ui.mystuff.MyStuffCtaHandlerImpl;
import com.dortano.feature.browse.ui.mystuff.MyStuffCtaRepository;
import com.dortano.feature.browse.usecase.GetTileUseCase;
import com.dortano.feature.mystuff.usecase.AddToMyStuffUseCase;
import com.dortano.feature.mystuff.usecase.IsInMyStuffUseCase;
import com.dortano.feature.mystuff.usecase.RemoveFromMyStuffUseCase2;
import inappnotifications.NotificationController;
import com.dortano.feature.browse.usecase.ClearPageCacheUseCase;
import com.dortano.feature.browse.usecase.GetTileUseCase2;
import com.dortano.feature.browse.usecase.IsOnHoldWebRedirectEnabled;
import com.dortano.feature.browse.usecase.RefreshRailUseCase;
import com.dortano.feature.ctasets.CtaSetErrorListener;
import com.dortano.feature.mystuff.usecase.FetchMyStuffUseCase;
import com.dortano.player.usecase.GetDeviceIdUseCase;
import configs.Configs;
import javax.inject.Provider;
import navigation.LocationEvent;
import tracking2.TrackingController;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.feature.browse.ui.screens.browse.components.menu.BrowseMenuAction;
import com.dortano.feature.browse.ui.screens.browse.components.menu.BrowseMenuViewModel;
import com.dortano.feature.browse.usecase.GetPlaylistsUseCase;
import com.dortano.feature.browse.usecase.GetSelectedPageIdFlow;
import com.dortano.feature.browse.usecase.ItemSelectionListener;
import com.dortano.feature.mainnavigation.usecase.MainBottomNavigationEventsUseCase;
import com.dortano.ui.arch.NavigationHandler;
import com.galratec.navigation.ui.navigation.browse.container.BrowseContainerAction;
import com.galratec.navigation.ui.navigation.browse.container.BrowseContainerViewModel;
import com.galratec.navigation.ui.navigation.browse.container.BrowseNavigator;
import com.galratec.navigation.ui.navigation.browse.container.SavedStateBrowseContainer;
import com.galratec.navigation.ui.navigator.BrowseMenuNavigator;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * The home tab's browse screens: the browse container (the tab's own nav host, which opens on the
 * browse section) and the browse menu dialog. Their navigators are made in the fragments'
 * component for the injected fragment; their view models in the view models' component (the
 * container's destination read from the saved state), which the key set names.
 */
@Module
public final class BrowseScreenModule {
    private BrowseScreenModule() {
    }

    /** What the browse fragments are injected with, for the injected fragment. */
    @Module
    public static final class Navigator {
        private Navigator() {
        }

        @Provides
        static NavigationHandler<BrowseContainerAction> provideBrowseContainerNavigator(Fragment fragment,
                AnalyticsListener analytics) {
            return new BrowseNavigator(fragment, analytics);
        }

        @Provides
        static NavigationHandler<BrowseMenuAction> provideBrowseMenuNavigator(Fragment fragment) {
            return new BrowseMenuNavigator(fragment);
        }
    }

    /** The browse screens' view models. */
    @Module
    public static final class ViewModels {
        private ViewModels() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(BrowseContainerViewModel.class)
        @HiltViewModelMap
        static ViewModel provideBrowseContainerViewModel(SavedStateHandle savedStateHandle,
                MainBottomNavigationEventsUseCase observeMainBottomNavigationEventsUseCase) {
            return new BrowseContainerViewModel(new SavedStateBrowseContainer(savedStateHandle),
                    observeMainBottomNavigationEventsUseCase);
        }

        @Provides
        @IntoMap
        @LazyClassKey(BrowseMenuViewModel.class)
        @HiltViewModelMap
        static ViewModel provideBrowseMenuViewModel(GetPlaylistsUseCase getBrowseMenuUseCase,
                AnalyticsListener analytics, ItemSelectionListener setBrowseMenuState,
                GetSelectedPageIdFlow observeBrowseMenuState) {
            return new BrowseMenuViewModel(getBrowseMenuUseCase, analytics, setBrowseMenuState, observeBrowseMenuState);
        }
    }

    /** The keys that mark the browse screens' view models as ones the component makes. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(BrowseContainerViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideBrowseContainerKey() {
            return true;
        }

        @Provides
        @IntoMap
        @LazyClassKey(BrowseMenuViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideBrowseMenuKey() {
            return true;
        }
    }

    /**
     * The browse section's page (BrowseFragment), for the fragments' component: the actions menu's
     * results it observes. Joined with Page once its navigator (NavigationHandler of BrowseAction)
     * is bound.
     */
    @Module
    public static final class PageNavigator {
        private PageNavigator() {
        }

        @Provides
        static ActionsMenuNavigation provideActionsMenuNavigation(Fragment fragment) {
            return new ActionsMenuFragmentNavigationImpl(fragment);
        }
    }

    /**
     * The browse section's page view model, for the view models' component, with the My Stuff CTA
     * states of its tiles. Not yet in ModelComponent: the tile-click handler's use cases, the My
     * Stuff use cases and the empty My Stuff widget's use case have no binding yet.
     */
    @Module
    public static final class Page {
        private Page() {
        }

        @Provides
        static MyStuffCtaRepository provideMyStuffCtaRepository(GetTileUseCase getTileUseCase,
                IsInMyStuffUseCase isAssetInMyStuffUseCase, AddToMyStuffUseCase addToMyStuffUseCase,
                RemoveFromMyStuffUseCase2 removeFromMyStuffUseCase, NotificationController inAppNotificationEvents) {
            return new MyStuffCtaHandlerImpl(getTileUseCase, isAssetInMyStuffUseCase, addToMyStuffUseCase,
                    removeFromMyStuffUseCase, inAppNotificationEvents);
        }

        /** The browse section's page; the subscription is read by the device id, as its other readers do. */
        @Provides
        @IntoMap
        @LazyClassKey(BrowseViewModel.class)
        @HiltViewModelMap
        static ViewModel provideBrowseViewModel(Provider<Configs> configs, FeatureFlags featureFlags,
                TileFactory collectionsCtaActionHandler, GetDeviceIdUseCase getDeviceIdUseCase,
                GetUserSubscriptionUseCase getSubscription, IsOnHoldWebRedirectEnabled isOnHoldWebRedirectEnabled,
                AnalyticsTracker userTracking, LocationListener<LocationEvent> analyticsLocationTracker,
                TrackingController metricTracker, MainBottomNavigationEventsUseCase bottomNavigationEvents,
                RefreshRailUseCase pullToRefreshPage, PullToRefreshTracker pullToRefreshTelemetryTracker,
                GetPlaylistsUseCase getBrowseMenu, GetSelectedPageIdFlow getSelectedMenuItemId, GetTileUseCase2 getPage,
                ClearPageCacheUseCase getRetryPageUseCase, CtaSetErrorListener ctaSetReportManager,
                MyStuffCtaRepository myStuffCtaHandler, TileInteractionHandler tileClickHandler,
                FetchMyStuffUseCase getMyStuffEmptyWidgetUseCase, RequestHandler getCastButtonStateUseCase) {
            return new BrowseViewModel(configs, featureFlags, collectionsCtaActionHandler, getDeviceIdUseCase,
                    getSubscription, isOnHoldWebRedirectEnabled, userTracking, analyticsLocationTracker, metricTracker,
                    bottomNavigationEvents.invoke(), pullToRefreshPage, pullToRefreshTelemetryTracker, getBrowseMenu,
                    getSelectedMenuItemId, getPage, getRetryPageUseCase, ctaSetReportManager, myStuffCtaHandler,
                    tileClickHandler, getMyStuffEmptyWidgetUseCase, getCastButtonStateUseCase);
        }
    }

    /** The key that marks the browse section's page view model as one the component makes, joined with Page. */
    @Module
    public static final class PageKey {
        private PageKey() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(BrowseViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideBrowseKey() {
            return true;
        }
    }
}
