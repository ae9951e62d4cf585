/*
 * Puts the launcher's view model into Hilt's view-model map and builds the objects behind it.
 * provideMainViewModel takes twelve collaborators. Two of the use cases made here wrap singletons
 * from AppBindings, so every new view model gets new use cases over the same app-wide state.
 * AppBindings joins Braze's display path into one chain. A single BrazeDisplayGate is both the
 * DisplayStateHolder the view model holds and the BrazeDisplayStrategy the singleton
 * BrazeMessageDisplayController consults. That controller is both the view model's
 * DisplayFlagListener and the target of the in-app message listener that the lifecycle observer
 * installs. One MParticleGateway is shared by the kit receiver, that observer and the message
 * tracker.
 */
package com.dortano.legacy.monolith.main;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.ViewModel;

import accessibility.AccessibilityStateProvider;

import app.braze.BrazeActivityLifecycleObserver;
import app.braze.gate.BrazeDisplayGate;
import app.braze.gate.DisplayStateHolder;
import app.features.FeatureFlags;
import app.navigation.profiles.ProfilesNavigationImpl;

import com.dortano.feature.accessibility.ui.extensions.AndroidAccessibilityManager;

import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.feature.bootstrap.usecase.ObserveFailoverCacheOnlyUseCase;
import com.dortano.feature.localisation.LocalisationHandler;
import com.dortano.feature.localisation.LocalisationHandlerImpl;
import com.dortano.feature.localisation.LocalisationInitializer;
import com.dortano.feature.localisation.LocalisationValidator;
import com.dortano.feature.localisation.ResetUiNavigator;
import com.dortano.feature.localisation.repository.LocalisationChangeRepository;
import com.dortano.feature.localisation.usecase.GetFreshLocalisationUseCase;
import com.dortano.feature.localisation.usecase.GetTerritoryUseCase;
import com.dortano.feature.localisation.usecase.LocalisationChangeEventUseCase;
import com.dortano.feature.localisation.usecase.ResetLocalisationChangeEventUseCaseImpl;
import com.dortano.feature.localisation.usecase.TrackTerritoryUseCase;
import com.dortano.feature.localisation.usecase.ResetLocalisationChangeEventUseCase;
import com.dortano.feature.mainnavigation.repository.NavigationActionRepository;
import com.dortano.feature.mainnavigation.repository.NavigationActionRepositoryImpl;
import com.dortano.feature.labels.worker.UpdateLabelsWorkScheduler;
import com.dortano.feature.localisation.usecase.LocalisationChangeUseCase;
import com.dortano.feature.profiles.currentpersona.repository.CurrentPersonaRepositoryImpl2;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaStateUseCase;
import com.dortano.feature.profiles.currentpersona.usecase.GetCurrentPersonaStateUseCaseImpl;
import com.dortano.framework.brazekit.BrazeActivityLifecycleIntegration;
import com.dortano.legacy.monolith.deeplink.BrazeDeeplinkLauncher;
import com.dortano.framework.brazekit.BrazeEventSubscriber;
import com.dortano.framework.brazekit.BrazeInAppMessageListener;
import com.dortano.framework.brazekit.PushDeeplinkHandler;
import com.dortano.framework.brazekit.BrazeInAppMessageManagerAdapter;
import com.dortano.framework.brazekit.BrazeInAppMessageModule;
import com.dortano.framework.brazekit.BrazeMessageTracker;
import com.dortano.framework.brazekit.MParticleStatusReceiver;
import com.dortano.framework.mparticle.provider.MParticleGateway;
import com.dortano.framework.mparticle.provider.MParticleGatewayImpl;
import com.dortano.feature.localisation.usecase.LocalisationChangeUseCaseImpl;
import com.dortano.framework.brazekit.MParticleBrazeKitInAppMessageIntegration;
import com.dortano.framework.brazekit.MParticleBrazeKitReceiver;
import com.dortano.feature.mainnavigation.usecase.NavigationActionUseCase;
import com.dortano.feature.mainnavigation.usecase.NavigationActionUseCaseImpl;
import com.dortano.feature.profiles.currentpersona.repository.CurrentPersonaStateSource;
import com.dortano.feature.profiles.currentpersona.usecase.ResetCurrentPersonaUseCase;
import com.dortano.feature.profiles.currentpersona.usecase.ResetCurrentPersonaUseCaseImpl;
import com.dortano.framework.brazekit.BrazeDisplayStrategy;
import com.dortano.framework.brazekit.BrazeEventListener;
import com.dortano.framework.brazekit.BrazeMessageDisplayController;
import com.dortano.framework.brazekit.DisplayFlagListener;
import com.dortano.player.repository.KeyboardRouteRepository;
import com.dortano.player.repository.KeyboardRouteRepositoryImpl;
import com.galratec.feature.veldetro.repository.UserVeldeTroFlaggedRepository;

import javax.inject.Singleton;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.LazyClassKey;
import inappnotifications.NotificationController;
import kotlinx.coroutines.CoroutineScope;
import profiles.ProfilesNavigation;

/**
 * The launcher activity's view model, made by Hilt's view-model factory: the view-model component
 * gives its provider under its class, and the key set (in the retained component, where the
 * activity's factory reads it) tells the factory to ask the component for it. Its use cases are
 * made here; the app-wide state it shares (the Braze display gate, the key routes, the VeldeTro
 * flag) comes from {@link AppBindings}, a module of the application's component.
 */
@Module
public final class MainViewModelModule {
    /**
     * Every provider here is static, so Dagger calls them without an instance and the module is
     * never constructed.
     */
    private MainViewModelModule() {
    }

    /**
     * Unscoped: each time the factory reads this entry, it builds a new MainViewModel with new use
     * cases and a new LocalisationHandler. The activity's view-model store calls the factory only
     * when it holds no instance, and that is what keeps one view model across configuration
     * changes.
     */
    @Provides
    @IntoMap
    @LazyClassKey(MainViewModel.class)
    @HiltViewModelMap
    static ViewModel provideMainViewModel(NotificationController inAppNotificationEvents,
            DispatcherProvider dispatcherProvider, NavigationActionUseCase observeNavigationActionUseCase,
            ResetCurrentPersonaUseCase resetCurrentPersonaStateUseCase,
            ObserveFailoverCacheOnlyUseCase observeBootstrapFinishedUseCase, LocalisationHandler localisationHandler,
            ResetLocalisationChangeEventUseCase resetLocalisationChangeEventUseCase,
            KeyboardRouteRepository keyboardRouteRepository, DisplayFlagListener setBrazeMessageDisplay,
            ProfilesNavigation profilesNavigation, UserVeldeTroFlaggedRepository userVeldeTroFlaggedRepository,
            DisplayStateHolder roadblockDisplayCoordinator) {
        // roadblockDisplayCoordinator reaches this method as the singleton gate through the
        // DisplayStateHolder binding, and setBrazeMessageDisplay as the singleton
        // BrazeMessageDisplayController. The view model therefore acts on the same objects that
        // Braze's in-app message path uses.
        return new MainViewModel(inAppNotificationEvents, dispatcherProvider, observeNavigationActionUseCase,
                resetCurrentPersonaStateUseCase, observeBootstrapFinishedUseCase, localisationHandler,
                resetLocalisationChangeEventUseCase, keyboardRouteRepository, setBrazeMessageDisplay,
                profilesNavigation, userVeldeTroFlaggedRepository, roadblockDisplayCoordinator);
    }

    /** The key that marks MainViewModel as one the component makes. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        /**
         * The key must name the same class as the map entry above. If the two differ, the
         * factory's key-set check and its map lookup disagree, and the view model cannot be made.
         */
        @Provides
        @IntoMap
        @LazyClassKey(MainViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKey() {
            // The value is only a marker: what matters is that the key is present in the set.
            return true;
        }
    }

    @Provides
    static NavigationActionUseCase provideNavigationActionUseCase(NavigationActionRepository repository) {
        // A new use case is made on each request, but it wraps the singleton
        // NavigationActionRepository, so every instance sees the same navigation actions.
        return new NavigationActionUseCaseImpl(repository);
    }

    @Provides
    static ResetCurrentPersonaUseCase provideResetCurrentPersonaUseCase(CurrentPersonaStateSource repository) {
        // Resets go to the singleton CurrentPersonaStateSource. That is the same instance
        // GetCurrentPersonaStateUseCase reads and NavigationActionRepository is built over, so a
        // reset here reaches that shared flow.
        return new ResetCurrentPersonaUseCaseImpl(repository);
    }

    @Provides
    static ResetLocalisationChangeEventUseCase provideResetLocalisationChangeEventUseCase(
            LocalisationChangeRepository repository) {
        // Takes the same repository type as LocalisationChangeUseCase in AppBindings, the use case
        // whose changes feed NavigationActionRepository.
        return new ResetLocalisationChangeEventUseCaseImpl(repository);
    }

    @Provides
    static ProfilesNavigation provideProfilesNavigation(@ApplicationContext Context context, FeatureFlags featureFlags) {
        // Built with the application context rather than the activity, so the object never holds
        // an activity. A new one is made per request.
        return new ProfilesNavigationImpl(context, featureFlags);
    }

    /** App-wide state the view model shares with the player and Braze's in-app messages. */
    @Module
    public abstract static class AppBindings {
        private AppBindings() {
        }

        /** Singleton: one gate decides whether Braze may show a message; the roadblocks hold it. */
        @Provides
        @Singleton
        static BrazeDisplayGate provideBrazeDisplayGate() {
            // Takes no arguments. Both @Binds below resolve to this scoped provision, so
            // DisplayStateHolder and BrazeDisplayStrategy are one and the same instance.
            return new BrazeDisplayGate();
        }

        /**
         * The view model receives the gate through this interface.
         */
        @Binds
        abstract DisplayStateHolder bindDisplayStateHolder(BrazeDisplayGate gate);

        /**
         * The controller receives the gate through this interface, so the gate state the view
         * model holds is the state the controller consults.
         */
        @Binds
        abstract BrazeDisplayStrategy bindBrazeDisplayStrategy(BrazeDisplayGate gate);

        /**
         * The DisplayFlagListener injected into the view model is the singleton controller itself,
         * not a separate object.
         */
        @Binds
        abstract DisplayFlagListener bindDisplayFlagListener(BrazeMessageDisplayController controller);

        @Provides
        @Singleton
        static BrazeMessageDisplayController provideBrazeMessageDisplayController(CoroutineScope applicationScope,
                DispatcherProvider dispatcherProvider, BrazeEventListener brazeEventListener,
                BrazeDisplayStrategy displayStrategy) {
            // It runs in applicationScope, so its work is not tied to any activity or view model.
            // Its BrazeEventListener is the mParticle kit integration provided below.
            return new BrazeMessageDisplayController(applicationScope, dispatcherProvider, brazeEventListener,
                    displayStrategy);
        }

        /**
         * Singleton: it keeps the status listener it adds when an activity resumes until that activity pauses. Hands
         * Braze's in-app messages and push deeplinks to the resumed activity.
         */
        @Provides
        @IntoSet
        @Singleton
        static Application.ActivityLifecycleCallbacks provideBrazeActivityLifecycleObserver(
                @ApplicationContext Context context, MParticleBrazeKitReceiver receiver, MParticleGateway mParticle,
                BrazeMessageDisplayController brazeMessageDisplayController) {
            // Built once, so one integration is made. It holds the shared receiver and gateway, a
            // message listener that forwards to the singleton controller, an adapter over Braze's
            // in-app message manager, and a push deeplink handler that launches with the
            // application context. @IntoSet adds it to the set of lifecycle callbacks.
            return new BrazeActivityLifecycleObserver(new BrazeActivityLifecycleIntegration(receiver,
                    new BrazeInAppMessageListener(brazeMessageDisplayController), mParticle,
                    new BrazeInAppMessageManagerAdapter(context, BrazeInAppMessageModule.provideInAppMessageManager()),
                    new PushDeeplinkHandler(new BrazeDeeplinkLauncher(context))));
        }

        @Provides
        static AccessibilityStateProvider provideAccessibilityStateProvider(@ApplicationContext Context context) {
            // Unscoped, with the application context. The singleton KeyboardRouteRepository keeps
            // the instance it receives first.
            return new AndroidAccessibilityManager(context);
        }

        /** Singleton: one current persona state for the app. */
        @Provides
        @Singleton
        static CurrentPersonaStateSource provideCurrentPersonaStateSource() {
            // Takes no arguments. The state lives in this one in-memory instance, so it lasts as
            // long as the application component.
            return new CurrentPersonaRepositoryImpl2();
        }

        @Provides
        static GetCurrentPersonaStateUseCase provideGetCurrentPersonaStateUseCase(CurrentPersonaStateSource repository) {
            // An unscoped wrapper: every instance reads the singleton state source.
            return new GetCurrentPersonaStateUseCaseImpl(repository);
        }

        /** Singleton: the navigation actions are one shared flow over the persona and localisation changes. */
        @Provides
        @Singleton
        static NavigationActionRepository provideNavigationActionRepository(DispatcherProvider dispatcherProvider,
                GetCurrentPersonaStateUseCase getCurrentPersonaStateUseCase,
                LocalisationChangeUseCase observeLocalisationChangeEventUseCase,
                UpdateLabelsWorkScheduler updateLabelsWorkScheduler) {
            // Created once, so the persona and localisation use cases and the label work scheduler
            // it receives when first created stay with it for the app's life.
            return new NavigationActionRepositoryImpl(dispatcherProvider, getCurrentPersonaStateUseCase,
                    observeLocalisationChangeEventUseCase, updateLabelsWorkScheduler);
        }

        /** Singleton: Braze's in-app message events are queued until mParticle's kit is active. */
        @Provides
        @Singleton
        static BrazeEventListener provideBrazeEventListener(MParticleBrazeKitReceiver mParticleBrazeKitReceiver,
                CoroutineScope applicationScope, DispatcherProvider dispatcherProvider, BrazeMessageTracker eventHandler) {
            // Shares the singleton MParticleBrazeKitReceiver with the lifecycle observer, so both
            // work from the same kit status listeners.
            return new MParticleBrazeKitInAppMessageIntegration(mParticleBrazeKitReceiver, applicationScope,
                    dispatcherProvider, eventHandler);
        }

        @Provides
        static LocalisationChangeUseCase provideLocalisationChangeUseCase(LocalisationChangeRepository repository) {
            // Unscoped: the one instance that the singleton NavigationActionRepository receives
            // when it is created is kept inside it.
            return new LocalisationChangeUseCaseImpl(repository);
        }

        @Provides
        @Singleton
        static MParticleGateway provideMParticleGateway() {
            // Scoped, so the receiver, the lifecycle observer and the tracker all talk to one
            // gateway.
            return new MParticleGatewayImpl();
        }

        /** Singleton: it holds the status listeners of mParticle's Braze kit. */
        @Provides
        @Singleton
        static MParticleBrazeKitReceiver provideMParticleBrazeKitReceiver(@ApplicationContext Context context,
                MParticleGateway mParticle) {
            // Uses the application context, so this long-lived receiver holds no activity.
            return new MParticleStatusReceiver(context, mParticle);
        }

        @Provides
        static BrazeMessageTracker provideBrazeMessageTracker(@ApplicationContext Context context,
                MParticleGateway mParticle) {
            // Builds its own BrazeInAppMessageManagerAdapter, separate from the one inside the
            // lifecycle observer. Both wrap what
            // BrazeInAppMessageModule.provideInAppMessageManager returns.
            return new BrazeMessageTracker(mParticle, new BrazeEventSubscriber(context),
                    new BrazeInAppMessageManagerAdapter(context, BrazeInAppMessageModule.provideInAppMessageManager()));
        }

        /** Singleton: the activity routes keys here and the player's HUDs read them. */
        @Provides
        @Singleton
        static KeyboardRouteRepository provideKeyboardRouteRepository(CoroutineScope applicationScope,
                DispatcherProvider dispatcherProvider, AccessibilityStateProvider accessibilityManager) {
            // Keeps the AccessibilityStateProvider passed in when it is created for its whole
            // life.
            return new KeyboardRouteRepositoryImpl(applicationScope, dispatcherProvider, accessibilityManager);
        }

        @Provides
        static LocalisationHandler provideLocalisationHandler(GetTerritoryUseCase getTerritoryUseCase,
                LocalisationChangeEventUseCase getLocalisationUseCase, GetFreshLocalisationUseCase getFreshLocalisationUseCase,
                LocalisationValidator localisationValidator, ResetUiNavigator resetUiStackHandler,
                TrackTerritoryUseCase logLocalisationToNewRelicUseCase, LocalisationInitializer applicationServicesResetter) {
            // Unscoped, so each new view model gets its own handler. The seven collaborators are
            // passed in the constructor's order.
            return new LocalisationHandlerImpl(getTerritoryUseCase, getLocalisationUseCase, getFreshLocalisationUseCase,
                    localisationValidator, resetUiStackHandler, logLocalisationToNewRelicUseCase, applicationServicesResetter);
        }
    }
}
