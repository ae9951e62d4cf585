/*
 * Builds WhosWatchingViewModel by hand for Hilt's view model map. The outer provider takes every
 * dependency from the graph and passes each one straight to the constructor. Only the
 * SavedStateHandle is changed on the way: it is wrapped in a WhosWatchingRouteDelegate. The nested
 * module adds the matching entry to the key set. Both entries use the key
 * WhosWatchingViewModel.class, so a rename or move of the view model has to change both
 * annotations together.
 */
package com.galratec.feature.profiles.ui.whoswatching;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.navigation.profiles.WhosWatchingRouteDelegate;
import chromecast.UpdateChromecastAccountDataUseCase;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.analytics.api.LocationListener;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.core.network.usecase.NetworkReconnectedDebounceUseCase;
import com.dortano.feature.account.usecase.CheckAccountSegmentNoAccessUseCase;
import com.dortano.feature.account.usecase.EnsureEntitlementsSetUseCase;
import com.dortano.feature.account.usecase.GetUserSubscriptionUseCase;
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase;
import com.dortano.feature.billing.usecase.GetPartnerCodeUseCase;
import com.dortano.feature.billing.usecase.IsPurchaseRestoreAvailableUseCase;
import com.dortano.feature.billing.usecase.IsSamePartnerPurchaseBilledUseCase;
import com.dortano.feature.postauthentication.usecase.GetBillingPartnerUrlUseCase;
import com.dortano.feature.profiles.currentpersona.usecase.CurrentPersonaSource;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaUseCase;
import com.dortano.feature.profiles.currentpersona.usecase.SwitchPersonaUseCase;
import com.dortano.feature.profiles.persona.usecase.AllowProfileCreationUseCase;
import com.dortano.feature.profiles.persona.usecase.GetAccountHolderUseCase;
import com.dortano.feature.profiles.persona.usecase.GetPersonaForSelectUseCase;
import com.dortano.feature.profiles.persona.usecase.GetPersonaResultUseCase;
import com.dortano.feature.profiles.persona.usecase.GetProfilesUseCase;
import com.dortano.feature.profiles.persona.usecase.IsCreatePersonaPinProtected;
import com.dortano.feature.profiles.persona.usecase.IsFailoverUseCase;
import com.dortano.feature.profiles.persona.usecase.PersonaListUseCase;
import com.dortano.player.usecase.GetDeviceIdUseCase;
import com.dortano.ui.labels.Labels;
import com.galratec.eventhub.EventHub;
import com.galratec.feature.hba.ui.HbaSignInNotificationHandler;
import com.galratec.feature.profiles.ui.legacy.whoswatching.FailoverCallback;
import analytics.navigation.ProfileLocation;
import app.features.FeatureFlags;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import feature.downloads.usecase.ClearCastSessionUseCase;
import inappnotifications.NotificationController;
import profiles.mapping.ProfileComponentMapper;
import tracking2.TrackingController;

/**
 * Makes the compose Who's Watching screen's view model in the view models' component, as
 * LegacyStartupViewModelModule makes the start-up one: its navigation arguments are read from the
 * route in the saved state, and the key set tells the factory to ask the component for it.
 */
@Module
public final class WhosWatchingViewModelModule {
    /**
     * Every provider here is static, so Dagger calls them without an instance, and this module is
     * never instantiated.
     */
    private WhosWatchingViewModelModule() {
    }

    /**
     * Dagger matches each parameter by its type, and no qualifier is used, so parameter names play
     * no part in which binding arrives. The method is unscoped, so each request through the map
     * runs it again and builds a new view model. The map's values are ViewModel, which is why the
     * return type is the supertype.
     */
    @Provides
    @IntoMap
    @LazyClassKey(WhosWatchingViewModel.class)
    @HiltViewModelMap
    static ViewModel provideWhosWatchingViewModel(NotificationController inAppNotificationEvents,
            DispatcherProvider dispatcherProvider, AnalyticsListener analytics, FeatureFlags featureFlags,
            IsFailoverUseCase isFailoverUseCase, SwitchPersonaUseCase setCurrentPersonaUseCase,
            GetPersonaResultUseCase getFreshEditingPersonaUseCase, GetPersonaForSelectUseCase getPersonaForSelectUseCase,
            AllowProfileCreationUseCase getAllowProfileCreationUseCase, CurrentPersonaSource observeCurrentPersonaUseCase,
            PersonaListUseCase getCacheOnlyAllPersonasUseCase, GetProfilesUseCase getAllPersonasUseCase,
            SavedStateHandle savedStateHandle, Configs configs, TrackingController metricTracker, Labels labels,
            NetworkReconnectedDebounceUseCase getNetworkReconnectedDebounceUseCase,
            ClearCastSessionUseCase stopCastSessionUseCase,
            UpdateChromecastAccountDataUseCase updateChromecastAccountDataUseCase,
            LocationListener<ProfileLocation> analyticsLocationTracker,
            EnsureEntitlementsSetUseCase ensureUserEntitlementsAreSetUseCase,
            CheckAccountSegmentNoAccessUseCase checkAccountSegmentNoAccessUseCase,
            GetUserSubscriptionUseCase getFreshUserSubscriptionUseCase,
            IsSamePartnerPurchaseBilledUseCase isSamePartnerPurchaseBilledUseCase, GetDeviceIdUseCase getDeviceIdUseCase,
            GetPartnerCodeUseCase getStoreSubscriptionDeeplinkUrlUseCase, FailoverCallback failoverModeTracker,
            GetAccountHolderUseCase getAccountHolderUseCase, IsCreatePersonaPinProtected isCreatePersonaPinProtected,
            EventHub eventHub, GetCurrentPersonaUseCase getCurrentPersonaUseCase, GetAppLogoUseCase getAppLogoUseCase,
            GetBillingPartnerUrlUseCase getRoadblockSlug, ProfileComponentMapper personaUiMapper,
            HbaSignInNotificationHandler hbaSignInNotificationHandler,
            IsPurchaseRestoreAvailableUseCase shouldOpenBraviLorRoadblockOffersUseCase) {
        // The arguments are positional and must follow WhosWatchingViewModel's constructor order.
        // The thirteenth is a new WhosWatchingRouteDelegate over savedStateHandle. The view model
        // therefore reads its route arguments through that delegate and never receives the raw
        // handle.
        return new WhosWatchingViewModel(inAppNotificationEvents, dispatcherProvider, analytics, featureFlags,
                isFailoverUseCase, setCurrentPersonaUseCase, getFreshEditingPersonaUseCase, getPersonaForSelectUseCase,
                getAllowProfileCreationUseCase, observeCurrentPersonaUseCase, getCacheOnlyAllPersonasUseCase,
                getAllPersonasUseCase, new WhosWatchingRouteDelegate(savedStateHandle), configs, metricTracker, labels,
                getNetworkReconnectedDebounceUseCase, stopCastSessionUseCase, updateChromecastAccountDataUseCase,
                analyticsLocationTracker, ensureUserEntitlementsAreSetUseCase, checkAccountSegmentNoAccessUseCase,
                getFreshUserSubscriptionUseCase, isSamePartnerPurchaseBilledUseCase, getDeviceIdUseCase,
                getStoreSubscriptionDeeplinkUrlUseCase, failoverModeTracker, getAccountHolderUseCase,
                isCreatePersonaPinProtected, eventHub, getCurrentPersonaUseCase, getAppLogoUseCase, getRoadblockSlug,
                personaUiMapper, hbaSignInNotificationHandler, shouldOpenBraviLorRoadblockOffersUseCase);
    }

    /** The key that marks WhosWatchingViewModel as one the component makes. */
    @Module
    public static final class KeyModule {
        /**
         * Holds only a static provider, so, like the outer module, it needs no instance.
         */
        private KeyModule() {
        }

        /**
         * The value is a constant true. What this entry adds is the key
         * WhosWatchingViewModel.class in the key set, which pairs it with the provider above.
         */
        @Provides
        @IntoMap
        @LazyClassKey(WhosWatchingViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKey() {
            return true;
        }
    }
}
