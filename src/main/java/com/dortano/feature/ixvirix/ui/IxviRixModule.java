/*
 * Groups the plan picker's Dagger modules as nested classes, while the outer class holds no
 * bindings and is never instantiated. Navigator needs the injected fragment and the feature flags.
 * ViewModels gathers the view model's many collaborators and builds a few of its own. KeyModule
 * registers the same class key, and both map entries use IxviRixViewModel's class, so the provider
 * and its key-set entry must keep matching keys to be paired.
 */
package com.dortano.feature.ixvirix.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.features.FeatureFlags;
import app.ixvirix.IxviRixNavArgs;
import backgroundfallback.GetBackgroundFallbackUseCase;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.core.widget.store.WidgetStoreFactory2;
import com.dortano.feature.account.usecase.CheckFreshAccountSegmentNoAccessUseCase;
import com.dortano.feature.account.usecase.IsAccountFlagUseCase;
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase;
import com.dortano.feature.applogo.usecase.GetAppLogoUseCase;
import com.dortano.feature.auth.usecase.IsSignUpFlowEnabledUseCaseImpl;
import com.dortano.feature.billing.BillingSessionStore;
import com.dortano.feature.billing.usecase.ChangePlanUseCase;
import com.dortano.feature.billing.usecase.GetCurrentPlanDeeplinkUrlUseCase;
import com.dortano.feature.billing.usecase.GetPartnerIdUseCase;
import com.dortano.feature.billing.usecase.GetPostPurchaseBehaviourUseCase;
import com.dortano.feature.billing.usecase.GetProductsPageUseCase;
import com.dortano.feature.upsell.repository.UpsellFallbackImageStoreProvider;
import com.dortano.feature.upsell.repository.UpsellPaywallRepositoryImpl;
import com.dortano.ui.arch.NavigationHandler;
import com.dortano.ui.labels.Labels;
import com.galratec.navigation.ui.navigator.IxviRixNavigator;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import inappnotifications.NotificationController;
import tracking2.TrackingController;

/**
 * The plan picker (IxviRixRoute's screen): its navigator, made in the fragments' component for the
 * injected fragment ({@link Navigator}), and its view model, made in the view models' component
 * with its arguments from the route in the saved state ({@link ViewModels}; the key set tells the
 * factory to ask the component for it).
 */
public final class IxviRixModule {
    private IxviRixModule() {
    }

    @Module
    public static final class Navigator {
        private Navigator() {
        }

        /**
         * This binding is unscoped, so each injection makes a new navigator bound to whichever
         * fragment the component was given.
         */
        @Provides
        static NavigationHandler<IxviRixAction> provideNavigator(Fragment fragment, FeatureFlags featureFlags) {
            // requireContext throws IllegalStateException when the fragment is not attached to a
            // context, so this binding must be resolved while the fragment is attached.
            return new IxviRixNavigator(fragment, fragment.requireContext(), featureFlags);
        }
    }

    @Module
    public static final class ViewModels {
        private ViewModels() {
        }

        /**
         * The result goes into Hilt's map of view model providers under the view model's class
         * rather than into the graph as a plain ViewModel. The saved state handle comes from the
         * view models' component and carries the route's arguments.
         */
        @Provides
        @IntoMap
        @LazyClassKey(IxviRixViewModel.class)
        @HiltViewModelMap
        static ViewModel provideIxviRixViewModel(SavedStateHandle savedStateHandle,
                GetProductsPageUseCase observeProductsCardsUseCase, Configs configs,
                WidgetStoreFactory2 widgetStoreFactory, DispatcherProvider dispatcherProvider,
                GetPartnerIdUseCase getBillingPartnerUseCase, IsAccountFlagUseCase isAccountFreeUseCase,
                NotificationController inAppNotificationEvents, IsUserAuthenticatedUseCase isUserAuthenticatedUseCase,
                GetCurrentPlanDeeplinkUrlUseCase getCurrentPlanDeeplinkUrlUseCase, AnalyticsListener analytics,
                Labels labels, FeatureFlags featureFlags, ChangePlanUseCase changeBillingPlanUseCase,
                CheckFreshAccountSegmentNoAccessUseCase checkFreshAccountSegmentNoAccessUseCase,
                TrackingController metricTracker, GetPostPurchaseBehaviourUseCase getNextPostPurchaseBehaviourUseCase,
                BillingSessionStore postPurchaseBehaviourManager, GetAppLogoUseCase getAppLogoUseCase) {
            // Three collaborators are made here instead of injected: the background fallback use
            // case, the sign-up flow check and the nav args. The fallback use case wraps a paywall
            // repository that reads configs and a fallback image store built from the widget store
            // factory. The sign-up flow check is built over the feature flags, and the nav args
            // are read from the saved state handle. Each view model therefore gets its own
            // instances of these. Arguments are positional, so their order must follow the view
            // model's constructor.
            return new IxviRixViewModel(observeProductsCardsUseCase,
                    new GetBackgroundFallbackUseCase(new UpsellPaywallRepositoryImpl(configs,
                            new UpsellFallbackImageStoreProvider().createFallbackImageStore(widgetStoreFactory))),
                    dispatcherProvider, getBillingPartnerUseCase, isAccountFreeUseCase, inAppNotificationEvents,
                    isUserAuthenticatedUseCase, new IsSignUpFlowEnabledUseCaseImpl(featureFlags),
                    getCurrentPlanDeeplinkUrlUseCase, analytics, labels, featureFlags, changeBillingPlanUseCase,
                    checkFreshAccountSegmentNoAccessUseCase, metricTracker, new IxviRixNavArgs(savedStateHandle),
                    getNextPostPurchaseBehaviourUseCase, postPurchaseBehaviourManager, getAppLogoUseCase);
        }
    }

    /** The key that marks IxviRixViewModel as one the view models' component makes. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        /**
         * This uses the same lazy class key as the provider in ViewModels, and the entry only
         * marks that the key is present.
         */
        @Provides
        @IntoMap
        @LazyClassKey(IxviRixViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKey() {
            return true;
        }
    }
}
