/*
 * Registers the legacy start-up view model with Hilt through two map bindings under the same class
 * key. The outer provider builds a new view model from the component's dependencies and the
 * current SavedStateHandle. The nested key module adds that class to the key set. Both bindings
 * use LegacyStartupViewModel.class as their key, so moving or renaming the view model means
 * updating both together.
 */
package com.dortano.legacy.monolith.startup;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import app.braze.gate.DisplayStateHolder;
import app.ui.MainNavigationEventSource;
import app.work2.DelayedWorkHandler;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase;
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase;
import com.dortano.feature.account.worker.EntitlementsRefreshWorkScheduler;
import com.dortano.feature.auth.usecase.ClearAuthSessionUseCase;
import com.dortano.feature.billing.ui.PendingTransactionsEmitter;
import com.dortano.feature.bootstrap.usecase.BootstrapUseCase;
import com.dortano.feature.bootstrap.usecase.ClearCacheUseCase;
import com.dortano.feature.bootstrap.usecase.ObserveFailoverCacheOnlyUseCase;
import com.dortano.feature.entitlementsrefresh.ShouldRefreshEntitlementsUseCase;
import com.dortano.feature.localisation.LocalisationHandler;
import com.dortano.feature.localisation.usecase.LocalisationChangeUseCase;
import com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase;
import com.dortano.feature.postauthentication.usecase.GetStartupDestinationUseCase;
import com.dortano.feature.postauthentication.usecase.HandleLocalisationEventUseCase;
import com.dortano.feature.targetedoffers.SendTargetedOffersEvent;
import com.dortano.framework.mparticle.initializer.MParticleStartupInitializer;
import com.galratec.feature.veldetro.usecase.VeldeTroRoadblockUseCase;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import deeplinks.DeeplinkCapabilitiesBroadcaster;
import javax.inject.Provider;
import notificationevents.InAppNotificationEvents;
import tracking2.TrackingController;

/**
 * Makes the legacy start-up screen's view model in the view models' component, as
 * MainViewModelModule makes the main one: its navigation arguments are read from the route in the
 * saved state, and the key set tells the factory to ask the component for it.
 */
@Module
public final class LegacyStartupViewModelModule {
    /**
     * The module holds only static provider methods, so it is never instantiated; Dagger calls
     * them without an instance.
     */
    private LegacyStartupViewModelModule() {
    }

    /**
     * The method carries no scope, so each request builds a fresh view model. Three dependencies
     * arrive as Provider wrappers, so they are resolved only when the view model calls get() on
     * them, not when it is constructed.
     */
    @Provides
    @IntoMap
    @LazyClassKey(LegacyStartupViewModel.class)
    @HiltViewModelMap
    static ViewModel provideLegacyStartupViewModel(DispatcherProvider dispatcherProvider,
            DeeplinkCapabilitiesBroadcaster deeplinkCapabilitiesBroadcaster,
            ShouldRefreshEntitlementsUseCase shouldRefreshEntitlementsUseCase, TrackingController metricTracker,
            AnalyticsListener analytics, BootstrapUseCase startBootstrapUseCase,
            RefreshOvpTokenAndAccountUseCase refreshOvpTokenAndAccountUseCase,
            IsNetworkConnectedUseCase isNetworkConnectedUseCase,
            Provider<IsUserAuthenticatedUseCase> isUserAuthenticatedUseCase,
            Provider<LocalisationHandler> localisationHandler, Provider<ClearAuthSessionUseCase> signOutUseCase,
            MParticleStartupInitializer mParticleStartupInitializer,
            GetStartupDestinationUseCase getStartupDestinationUseCase,
            VeldeTroRoadblockUseCase syncVeldeTroStateUseCase,
            HandleLocalisationEventUseCase handleLocalisationChangeUseCase,
            LocalisationChangeUseCase observeLocalisationChangeEventUseCase,
            ObserveFailoverCacheOnlyUseCase observeBootstrapFinishedUseCase,
            ClearCacheUseCase setBootstrapFinishedUseCase, DelayedWorkHandler delayedWorkHandler,
            EntitlementsRefreshWorkScheduler entitlementsRefreshWorkScheduler,
            PendingTransactionsEmitter pendingTransactionsNotificationsEmitter, SavedStateHandle savedStateHandle,
            SendTargetedOffersEvent sendTargetedOffersEventUseCase, DisplayStateHolder roadblockDisplayCoordinator,
            InAppNotificationEvents inAppNotificationEvents,
            MainNavigationEventSource mainNavigationDestinationEvents) {
        // Arguments are passed by position, so they must follow the constructor's parameter order
        // whatever their names say. The saved-state handle is not passed on as it is: it is
        // wrapped in a new navigation.startup.LegacyStartupViewModel. That wrapper is the one
        // argument built here rather than injected from the component.
        return new LegacyStartupViewModel(dispatcherProvider, deeplinkCapabilitiesBroadcaster,
                shouldRefreshEntitlementsUseCase, metricTracker, analytics, startBootstrapUseCase,
                refreshOvpTokenAndAccountUseCase, isNetworkConnectedUseCase, isUserAuthenticatedUseCase,
                localisationHandler, signOutUseCase, mParticleStartupInitializer, getStartupDestinationUseCase,
                syncVeldeTroStateUseCase, handleLocalisationChangeUseCase, observeLocalisationChangeEventUseCase,
                observeBootstrapFinishedUseCase, setBootstrapFinishedUseCase, delayedWorkHandler,
                entitlementsRefreshWorkScheduler, pendingTransactionsNotificationsEmitter,
                new navigation.startup.LegacyStartupViewModel(savedStateHandle), sendTargetedOffersEventUseCase,
                roadblockDisplayCoordinator, inAppNotificationEvents, mainNavigationDestinationEvents);
    }

    /** The key that marks LegacyStartupViewModel as one the component makes. */
    @Module
    public static final class KeyModule {
        /**
         * Only the static key binding is used, so this class is never instantiated either.
         */
        private KeyModule() {
        }

        /**
         * The boolean carries no information of its own; only the presence of an entry under this
         * class key in the key set matters. Without this entry, the provider above would sit in
         * the map unused.
         */
        @Provides
        @IntoMap
        @LazyClassKey(LegacyStartupViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKey() {
            return true;
        }
    }
}
