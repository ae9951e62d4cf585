/*
 * Builds the settings screens' navigators and view models from injected collaborators; no
 * provision is scoped, so each request makes a new object. Four navigators and the details
 * arguments are made around the injected Fragment. Four view models go into Hilt's view-model map.
 * Two of them, the list widget and data settings, read their route from the SavedStateHandle.
 * KeyModule's four keys match those four view models one for one, so adding or removing one means
 * editing both modules.
 */
package com.dortano.feature.settings.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import android.app.Application;
import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import chromecast.UpdateChromecastAccountDataUseCase;
import com.dortano.feature.mediaquality.AvailableQualitiesSource;
import com.dortano.feature.mediaquality.DownloadQualityRepositoryImpl;
import com.dortano.feature.mediaquality.ObserveVideoQualityCappingsUseCase;
import com.dortano.feature.mediaquality.SetDownloadQualityUseCaseImpl;
import com.dortano.feature.mediaquality.VideoQualityProvider;
import com.dortano.player.legacy.usecase.SetVideoQualityCappingUseCaseImpl;
import app.appinfo.DeviceIdentity;
import app.appinfo.VersionProvider;
import app.features.FeatureFlags;
import app.playback.actions.NoCastSelectedAppId;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.abtesting.usecase.GetAbTestingProfileId;
import com.dortano.feature.abtesting.usecase.GetBelnoVan;
import com.dortano.feature.abtesting.usecase.IsFluxEnhancedUser;
import com.dortano.feature.abtesting.usecase.UpdateBelnoVanForNextStartup;
import com.dortano.feature.account.usecase.GetAccountSegmentsUseCase;
import com.dortano.feature.account.usecase.GetContentSegmentsUseCase;
import com.dortano.feature.account.usecase.GetPublicProfileUseCase2;
import com.dortano.feature.account.usecase.IsAccountWithGlobalAccessUseCaseImpl;
import com.dortano.feature.advertising.usecase.GetAdvertisingIdTypeUseCase;
import com.dortano.player.usecase.GetDeviceIdUseCase;
import inappnotifications.NotificationController;
import app.playback.actions.ConfirmAction;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.analytics.usertracking.AnalyticsTracker;
import com.dortano.core.network.usecase.NetworkReconnectedDebounceUseCase;
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase;
import com.dortano.feature.account.wifisettings.AccountWifiSettings;
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase;
import com.dortano.feature.auth.usecase.ClearAuthSessionUseCase;
import com.dortano.feature.downloads.usecase.HasDownloadsUseCase;
import com.dortano.feature.localisation.LocalisationHandler;
import com.dortano.feature.myaccount.usecase.GetHelpWidgetItemsUseCase;
import com.dortano.feature.myaccount.usecase.GetSettingsItemsUseCase;
import com.dortano.feature.settings.ui.datasettings.DataSettingsEvent;
import com.dortano.feature.settings.ui.datasettings.DataSettingsViewModel;
import com.dortano.feature.settings.ui.details.SettingsDetailsAction;
import com.dortano.feature.settings.ui.details.SettingsDetailsArgs;
import com.dortano.feature.settings.ui.listwidget.ListWidgetEvent;
import com.dortano.feature.settings.ui.listwidget.SettingsListWidgetViewModel;
import com.dortano.secretscreen.ui.SecretScreenViewModel;
import com.dortano.lib.onetrust.OneTrustManager;
import com.dortano.ui.arch.NavigationHandler;
import com.dortano.ui.labels.Labels;
import com.galratec.navigation.ui.navigator.DataSettingsNavigator;
import com.galratec.navigation.ui.navigator.SettingsBackNavigator;
import com.galratec.navigation.ui.navigator.SettingsListWidgetNavigator;
import com.galratec.navigation.ui.navigator.SettingsNavigator;
import com.galratec.navigation.ui.navigator.common.AuthenticationNavigator;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import navigation.routes.SettingsDetailsArguments;
import navigation.routes.SettingsListWidgetArguments;
import configs.Configs;

/**
 * The settings screens' bindings (the settings list, a list page such as help, and an item's
 * details): their navigators and the details' arguments, made in the fragments' component for the
 * injected fragment ({@link Navigator}), and their view models, made in the view models' component
 * from the route in the saved state ({@link ViewModels}; the key set tells the factory to ask the
 * component for them).
 */
public final class SettingsModule {
    /**
     * Holds only the nested modules, so it is never instantiated.
     */
    private SettingsModule() {
    }

    @Module
    public static final class Navigator {
        /**
         * Static provisions only; never instantiated.
         */
        private Navigator() {
        }

        /**
         * Only the main settings navigator needs more than the fragment: OneTrustManager and the
         * authentication journey are passed on to SettingsNavigator.
         */
        @Provides
        static NavigationHandler<SettingsNavigationEvent> provideNavigator(Fragment fragment,
                OneTrustManager oneTrustManager, AuthenticationNavigator openAuthenticationJourney) {
            return new SettingsNavigator(fragment, oneTrustManager, openAuthenticationJourney);
        }

        /**
         * A new list-widget navigator per request, bound to the injected fragment.
         */
        @Provides
        static NavigationHandler<ListWidgetEvent> provideListWidgetNavigator(Fragment fragment) {
            return new SettingsListWidgetNavigator(fragment);
        }

        /**
         * Details actions go to SettingsBackNavigator, so that screen's NavigationHandler handles
         * back navigation over the fragment.
         */
        @Provides
        static NavigationHandler<SettingsDetailsAction> provideDetailsNavigator(Fragment fragment) {
            return new SettingsBackNavigator(fragment);
        }

        /**
         * Data settings events get their own navigator over the fragment.
         */
        @Provides
        static NavigationHandler<DataSettingsEvent> provideDataSettingsNavigator(Fragment fragment) {
            return new DataSettingsNavigator(fragment);
        }

        /**
         * The details arguments are read from the fragment in this module. The list widget and
         * data settings arguments are read from the SavedStateHandle in ViewModels.
         */
        @Provides
        static SettingsDetailsArgs provideDetailsArgs(Fragment fragment) {
            return new SettingsDetailsArguments(fragment);
        }
    }

    @Module
    public static final class ViewModels {
        /**
         * Static provisions only; never instantiated.
         */
        private ViewModels() {
        }

        /**
         * Binds ConfirmAction to a new NoCastSession on each request; SettingsViewModel receives
         * it as disconnectCastUseCase.
         */
        @Provides
        static ConfirmAction provideDisconnectCast() {
            return new castusecase.NoCastSession();
        }

        /**
         * Nothing is built here: every parameter passes to SettingsViewModel in the same order,
         * including the ConfirmAction provided above.
         */
        @Provides
        @IntoMap
        @LazyClassKey(SettingsViewModel.class)
        @HiltViewModelMap
        static ViewModel provideSettingsViewModel(GetSettingsItemsUseCase getMyAccountSettingsUseCase,
                FeatureFlags featureFlags, AnalyticsListener analytics,
                NetworkReconnectedDebounceUseCase getNetworkReconnectedDebounceUseCase, Labels labels,
                HasDownloadsUseCase hasDownloadsUseCase, ClearAuthSessionUseCase signOutUseCase,
                LocalisationHandler localisationHandler, ConfirmAction disconnectCastUseCase,
                AccountWifiSettings accountWifiSettingsManager, Configs configs,
                IsUserAuthenticatedUseCase isUserAuthenticatedUseCase, AnalyticsTracker userTracking,
                GetAppLogoUseCase getAppLogoUseCase) {
            return new SettingsViewModel(getMyAccountSettingsUseCase, featureFlags, analytics,
                    getNetworkReconnectedDebounceUseCase, labels, hasDownloadsUseCase, signOutUseCase,
                    localisationHandler, disconnectCastUseCase, accountWifiSettingsManager, configs,
                    isUserAuthenticatedUseCase, userTracking, getAppLogoUseCase);
        }

        /**
         * The SavedStateHandle is the one Hilt's view-model component gives this view model, so
         * SettingsListWidgetArguments reads the arguments this screen was opened with.
         */
        @Provides
        @IntoMap
        @LazyClassKey(SettingsListWidgetViewModel.class)
        @HiltViewModelMap
        static ViewModel provideSettingsListWidgetViewModel(SavedStateHandle savedStateHandle,
                GetHelpWidgetItemsUseCase getHelpWidgetItemsUseCase,
                NetworkReconnectedDebounceUseCase getNetworkReconnectedDebounceUseCase, Labels labels,
                AccountWifiSettings accountWifiSettingsManager, AnalyticsListener analytics) {
            return new SettingsListWidgetViewModel(new SettingsListWidgetArguments(savedStateHandle),
                    getHelpWidgetItemsUseCase, getNetworkReconnectedDebounceUseCase, labels, accountWifiSettingsManager,
                    analytics);
        }

        /**
         * The two setters are built inline. Video-quality capping works over the quality provider
         * and playback controller. Download quality works over a repository made from configs and
         * the injected preferences DataStore.
         */
        @Provides
        @IntoMap
        @LazyClassKey(DataSettingsViewModel.class)
        @HiltViewModelMap
        static ViewModel provideDataSettingsViewModel(SavedStateHandle savedStateHandle,
                NotificationController inAppNotificationEvents, AccountWifiSettings accountWifiSettingsManager,
                FeatureFlags featureFlags, ObserveVideoQualityCappingsUseCase observeVideoQualityCappingsUseCase,
                VideoQualityProvider videoQualityCappingRepository,
                com.dortano.player.legacy.repository.PlaybackController sessionControllerRepository,
                AvailableQualitiesSource getDownloadQualityUseCase, Configs configs, DataStore<Preferences> dataStore,
                UpdateChromecastAccountDataUseCase updateChromecastAccountDataUseCase, AnalyticsListener analytics) {
            // The last argument is a separate settings2.DataSettingsViewModel built from the same
            // SavedStateHandle, a distinct class from the one keyed here.
            return new DataSettingsViewModel(inAppNotificationEvents, accountWifiSettingsManager, featureFlags,
                    observeVideoQualityCappingsUseCase,
                    new SetVideoQualityCappingUseCaseImpl(videoQualityCappingRepository, sessionControllerRepository),
                    getDownloadQualityUseCase,
                    new SetDownloadQualityUseCaseImpl(new DownloadQualityRepositoryImpl(configs, dataStore)),
                    updateChromecastAccountDataUseCase, analytics, new settings2.DataSettingsViewModel(savedStateHandle));
        }

        /**
         * Adds the secret screen's view model to the map; most parameters pass straight through.
         */
        @Provides
        @IntoMap
        @LazyClassKey(SecretScreenViewModel.class)
        @HiltViewModelMap
        static ViewModel provideSecretScreenViewModel(DispatcherProvider dispatcherProvider,
                DeviceIdentity applicationInfo, VersionProvider configVersion,
                GetAccountSegmentsUseCase getAccountSegmentsUseCase,
                GetContentSegmentsUseCase getContentSegmentsUseCase, GetBelnoVan getBelnoVan,
                IsFluxEnhancedUser isFluxEnhancedUserUseCase, GetAbTestingProfileId getBelnoVanAbProfileIdUseCase,
                GetAdvertisingIdTypeUseCase getAdvertisingIdUseCase, GetPublicProfileUseCase2 getPublicProfileUseCase,
                GetDeviceIdUseCase getDeviceIdUseCase, NotificationController inAppNotificationEvents,
                UpdateBelnoVanForNextStartup updateBelnoVanForNextStartup, FeatureFlags featureFlags,
                Application app) {
            // NoCastSelectedAppId and the global-access check are made here. The check reuses the
            // injected public-profile use case, which the view model also receives on its own.
            return new SecretScreenViewModel(dispatcherProvider, applicationInfo, configVersion,
                    getAccountSegmentsUseCase, getContentSegmentsUseCase, getBelnoVan, isFluxEnhancedUserUseCase,
                    getBelnoVanAbProfileIdUseCase, getAdvertisingIdUseCase, getPublicProfileUseCase,
                    new NoCastSelectedAppId(), getDeviceIdUseCase,
                    new IsAccountWithGlobalAccessUseCaseImpl(getPublicProfileUseCase), inAppNotificationEvents,
                    updateBelnoVanForNextStartup, featureFlags, app);
        }
    }

    /** The key that marks SettingsViewModel as one the view models' component makes. */
    @Module
    public static final class KeyModule {
        /**
         * Static key provisions only; never instantiated.
         */
        private KeyModule() {
        }

        /**
         * Only the key's presence in the key set matters; the true value is never read.
         */
        @Provides
        @IntoMap
        @LazyClassKey(SettingsViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKey() {
            return true;
        }

        /**
         * Pairs with provideSettingsListWidgetViewModel in ViewModels.
         */
        @Provides
        @IntoMap
        @LazyClassKey(SettingsListWidgetViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideListWidgetKey() {
            return true;
        }

        /**
         * Pairs with provideDataSettingsViewModel in ViewModels.
         */
        @Provides
        @IntoMap
        @LazyClassKey(DataSettingsViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideDataSettingsKey() {
            return true;
        }

        /**
         * Pairs with provideSecretScreenViewModel in ViewModels.
         */
        @Provides
        @IntoMap
        @LazyClassKey(SecretScreenViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideSecretScreenKey() {
            return true;
        }
    }
}
