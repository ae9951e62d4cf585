/*
 * Splits the main screen's bindings into three nested modules. Navigator holds the objects built
 * on the Fragment or handed to the fragment: the navigator, the offline notification factory, the
 * screen-loaded handler and the tabs. ViewModels puts a provider for MainViewModel into Hilt's
 * view model map, and KeyModule adds the same class key to the key set. The factory checks the key
 * set, then runs the map entry, which gets the SavedStateHandle of the view model being created.
 * No binding here is scoped, so each injection builds new objects.
 */
package com.dortano.feature.mainnavigation.ui.main;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.features.FeatureFlags;
import app.navigation.tabs.MainTabsFactory;
import app.navigation4.MainRouteViewModel;
import app.ui.MainNavigationEventSource;
import app.ui.PersonaNotifier;
import chromecast.IsChromecastPlayingMediaUseCase;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.core.lifecycle.app.AppLifecycleStateSource;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.core.menu.usecase.FetchFreshMenuUseCase;
import com.dortano.core.network.usecase.IsNetworkConnectedDebounceUseCase;
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase;
import com.dortano.core.network.usecase.NetworkReconnectedDebounceUseCase;
import com.dortano.feature.account.usecase.GetEmailVerificationDataUseCase;
import com.dortano.feature.account.usecase.GetUserSubscriptionUseCase;
import com.dortano.feature.account.usecase.IsAccountEnabledUseCase;
import com.dortano.feature.account.usecase.SendVerificationEmailUseCase;
import com.dortano.feature.billing.usecase.GetPartnerCodeUseCase;
import com.dortano.feature.billing.usecase.IsSamePartnerPurchaseBilledUseCase;
import com.dortano.feature.channels.usecase.ShouldPlayChannelUseCase;
import com.dortano.feature.downloads.usecase.GetDownloadsProgressStatusUseCase;
import com.dortano.feature.mainnavigation.usecase.MainBottomNavigationTriggerEventUseCase;
import com.dortano.feature.mainnavigation.usecase.MainNavigationUseCase;
import com.dortano.feature.offlinenotification.OfflineNotificationManager;
import com.dortano.feature.pictureinpicture.usecase.PictureInPictureStateUseCase;
import com.dortano.feature.profiles.currentpersona.usecase.CurrentPersonaSource;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase;
import com.dortano.feature.profiles.currentpersona.usecase.ShouldShowReEntryOnboardingNotificationUseCase;
import com.dortano.feature.profiles.talvitia.usecases.SetTalviTiaMigrationNotificationShownUseCase;
import com.dortano.feature.profiles.talvitia.usecases.ShouldShowTalviTiaMigrationNotificationUseCase;
import com.dortano.feature.targetedoffers.SendTargetedOffersEvent;
import com.dortano.feature.useronboarding.usecase.UpdateOnboardingStatusUseCase;
import com.dortano.player.usecase.GetDeviceIdUseCase;
import com.dortano.ui.arch.NavigationHandler;
import com.dortano.ui.core.OnScreenLoadedHandler;
import com.dortano.ui.labels.Labels;
import com.galratec.feature.veldetro.usecase.ShouldDisplayVeldeTroRoadblockUseCase;
import com.galratec.navigation.ui.navigator.MainNavigationNavigator;
import com.galratec.navigation.ui.navigator.common.ContentExperienceNavigator;
import com.galratec.navigation.ui.navigator.common.OpenRailTileScreen;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import inappnotifications.NotificationController;
import maturitynotification.TalviTiaInAppNotificationEmitter;
import profiles.navigation.FragmentProfilesNavigator;
import profiles.navigation.WhosWatchingNavigator;
import tracking2.TrackingController;

/**
 * The main screen: what its fragment is injected with (in the fragments' component), and its view
 * model, made in the view models' component (its navigation arguments, the AppFlags it reads, come
 * from the main route in the saved state; the key set tells the factory to ask the component).
 */
@Module
public final class MainScreenModule {
    /**
     * Only the nested modules carry bindings; this outer class and each nested one have private
     * constructors and static providers, so none is instantiated.
     */
    private MainScreenModule() {
    }

    /** What the main fragment is injected with, for the injected fragment. */
    @Module
    public static final class Navigator {
        private Navigator() {
        }

        /**
         * Depends on the Fragment binding, so it resolves only where the fragment is available;
         * each injection builds a new navigator.
         */
        @Provides
        static NavigationHandler<MainNavigationAction> provideMainNavigator(Fragment fragment,
                FragmentProfilesNavigator editProfileRouteCreator, WhosWatchingNavigator whosWatchingRouteCreator) {
            // The content-experience and rail-tile navigators are created here on the same
            // fragment as the main navigator rather than injected, so all three act on one
            // fragment; the profile and who's-watching navigators come from the graph.
            return new MainNavigationNavigator(fragment, new ContentExperienceNavigator(fragment),
                    new OpenRailTileScreen(fragment), editProfileRouteCreator, whosWatchingRouteCreator);
        }

        @Provides
        static OfflineNotificationManager.OfflineNotificationManagerFactory provideOfflineNotificationManagerFactory(
                OfflineNotificationManager.Factory factory) {
            // Returns the injected Factory unchanged under the OfflineNotificationManagerFactory
            // type, so callers asking for the factory interface get this same object with nothing
            // wrapped around it.
            return factory;
        }

        @Provides
        static OnScreenLoadedHandler provideOnScreenLoadedHandler(AppLifecycleStateSource appLifecycle) {
            // A new handler per injection, built on the app lifecycle state source.
            return new OnScreenLoadedHandler(appLifecycle);
        }

        @Provides
        static MainTabProvider provideMainTabProvider(FeatureFlags featureFlags) {
            // A new MainTabsFactory per injection, built from the feature flags; the kids screen
            // uses KidsTabsFactory instead.
            return new MainTabsFactory(featureFlags);
        }
    }

    /** The main screen's view model. */
    @Module
    public static final class ViewModels {
        private ViewModels() {
        }

        /**
         * Registered in Hilt's view model map under MainViewModel's class name, with the class
         * loaded only when the entry is used. The map holds providers, so this method runs for
         * each MainViewModel created, and the SavedStateHandle is the one belonging to that view
         * model. getStoreSubscriptionDeeplinkUrlUseCase has the type GetPartnerCodeUseCase and
         * getFreshUserSubscriptionUseCase the type GetUserSubscriptionUseCase; only the types
         * decide which binding fills them.
         */
        @Provides
        @IntoMap
        @LazyClassKey(MainViewModel.class)
        @HiltViewModelMap
        static ViewModel provideMainViewModel(MainNavigationUseCase mainNavigationUseCase,
                IsNetworkConnectedUseCase isNetworkConnectedUseCase,
                IsNetworkConnectedDebounceUseCase isNetworkConnectedDebounceUseCase,
                CurrentPersonaSource observeCurrentPersonaUseCase, GetCurrentPersonaUseCase getCurrentPersonaUseCase,
                GetEmailVerificationDataUseCase getEmailVerificationDataUseCase,
                SendVerificationEmailUseCase sendVerificationEmailUseCase,
                SetTalviTiaMigrationNotificationShownUseCase setTalviTiaMigrationNotificationShownUseCase,
                ShouldShowTalviTiaMigrationNotificationUseCase shouldShowTalviTiaMigrationNotificationUseCase,
                TalviTiaInAppNotificationEmitter talviTiaMigrationInAppNotificationEmitter,
                NotificationController inAppNotificationEvents, PersonaNotifier reEntryOnboardingInAppNotificationEmitter,
                Configs configs, AnalyticsListener analytics, DispatcherProvider dispatcherProvider,
                MainNavigationEventSource mainNavigationDestinationEvents, TrackingController metricTracker,
                FetchFreshMenuUseCase fetchFreshMenuUseCase,
                NetworkReconnectedDebounceUseCase getNetworkReconnectedDebounceUseCase,
                MainBottomNavigationTriggerEventUseCase mainBottomNavigationEventsUseCase,
                GetDownloadsProgressStatusUseCase getDownloadsProgressStatusUseCase,
                ShouldPlayChannelUseCase shouldPlayChannelUseCase,
                PictureInPictureStateUseCase observeIsDeviceInPictureInPictureModeUseCase,
                IsAccountEnabledUseCase checkAccountIsLimitedAccessUseCase,
                IsChromecastPlayingMediaUseCase isChromecastPlayingMediaUseCase,
                ShouldShowReEntryOnboardingNotificationUseCase shouldShowReEntryOnboardingNotificationUseCase,
                UpdateOnboardingStatusUseCase updateOnboardingStatusUseCase, SavedStateHandle savedStateHandle,
                GetUserSubscriptionUseCase getFreshUserSubscriptionUseCase,
                IsSamePartnerPurchaseBilledUseCase isSamePartnerPurchaseBilledUseCase,
                GetDeviceIdUseCase getDeviceIdUseCase, GetPartnerCodeUseCase getStoreSubscriptionDeeplinkUrlUseCase,
                ShouldDisplayVeldeTroRoadblockUseCase shouldDisplayVeldeTroRoadblockUseCase, Labels labels,
                SendTargetedOffersEvent sendTargetedOffersEvent, FeatureFlags featureFlags) {
            // Arguments follow the parameter list one for one, except the SavedStateHandle, which
            // is passed as a new MainRouteViewModel built on it. Every argument is positional, so
            // a change to the constructor's order must be matched here. Unlike the kids screen,
            // the navigation use case is injected rather than built here.
            return new MainViewModel(mainNavigationUseCase, isNetworkConnectedUseCase, isNetworkConnectedDebounceUseCase,
                    observeCurrentPersonaUseCase, getCurrentPersonaUseCase, getEmailVerificationDataUseCase,
                    sendVerificationEmailUseCase, setTalviTiaMigrationNotificationShownUseCase,
                    shouldShowTalviTiaMigrationNotificationUseCase, talviTiaMigrationInAppNotificationEmitter,
                    inAppNotificationEvents, reEntryOnboardingInAppNotificationEmitter, configs, analytics,
                    dispatcherProvider, mainNavigationDestinationEvents, metricTracker, fetchFreshMenuUseCase,
                    getNetworkReconnectedDebounceUseCase, mainBottomNavigationEventsUseCase,
                    getDownloadsProgressStatusUseCase, shouldPlayChannelUseCase,
                    observeIsDeviceInPictureInPictureModeUseCase, checkAccountIsLimitedAccessUseCase,
                    isChromecastPlayingMediaUseCase, shouldShowReEntryOnboardingNotificationUseCase,
                    updateOnboardingStatusUseCase, new MainRouteViewModel(savedStateHandle),
                    getFreshUserSubscriptionUseCase, isSamePartnerPurchaseBilledUseCase, getDeviceIdUseCase,
                    getStoreSubscriptionDeeplinkUrlUseCase, shouldDisplayVeldeTroRoadblockUseCase, labels,
                    sendTargetedOffersEvent, featureFlags);
        }
        }

    /** The key that marks MainViewModel as one the component makes. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        /**
         * Same class key as the ViewModels entry; the factory checks the key set before it takes
         * the map entry, so the two keys must match.
         */
        @Provides
        @IntoMap
        @LazyClassKey(MainViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKey() {
            // The key marks the class; the boolean value carries no choice.
            return true;
        }
    }
}
