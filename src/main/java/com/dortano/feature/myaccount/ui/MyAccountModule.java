/*
 * Groups four Dagger modules for the account screen, meant to be installed in different
 * components. Navigator needs the Fragment and the Activity, so it belongs where those are bound.
 * ViewModels includes Inputs and adds a MyAccountViewModel entry to Hilt's view model map, and
 * KeyModule adds the matching key to the key set; both use the same @LazyClassKey, so the two must
 * change together. The view model receives the tab list, plans repository, billing messages and
 * callbacks built in Inputs, with use cases bound elsewhere.
 */
package com.dortano.feature.myaccount.ui;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.billing4.PlansAndPayments;
import app.features.FeatureFlags;
import app.lifecycle.LifecycleBoundGuard;
import app.partner.transactions.PlansAndPaymentsDto;
import app.plans.PlansRepository;
import app.plans.PlansRepositoryImpl;
import app.profiles.subscription.SubscriptionMappingsKt;
import app.widget.WidgetRepositoryImpl;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase;
import com.dortano.core.widget.store.WidgetStoreFactory2;
import com.dortano.feature.account.usecase.GetUserSubscriptionUseCase;
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCase;
import com.dortano.feature.billing.BillingCallbacks;
import com.dortano.feature.billing.ui.BillingUiMessages;
import com.dortano.feature.billing.ui.BillingUiNotifier;
import com.dortano.feature.billing.ui.LabelBillingUiMessages;
import com.dortano.feature.billing.usecase.BillingPartnerNameUseCaseImpl;
import com.dortano.feature.billing.usecase.ChangePlanUseCase;
import com.dortano.feature.billing.usecase.GetCurrentPlanDeeplinkUrlUseCase;
import com.dortano.feature.billing.usecase.GetPartnerIdUseCase;
import com.dortano.feature.billing.usecase.GetProductsPageUseCase;
import com.dortano.feature.billing.usecase.IsBillingPartnerConfiguredUseCase;
import com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase;
import com.dortano.player.usecase.GetDeviceIdUseCase;
import com.dortano.store.amazon.billing.AmazonBillingLabels;
import com.dortano.ui.arch.NavigationHandler;
import com.dortano.ui.labels.Labels;
import com.galratec.navigation.ui.navigator.MyAccountNavigator;
import config.WebPurchaseConfig;
import configs.Configs;
import inappnotifications.NotificationController;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import dagger.multibindings.Multibinds;

import java.util.Set;

/**
 * The account screen's bindings: its navigator, made in the fragments' component for the injected
 * fragment ({@link Navigator}), and its view model, made in the view models' component with the tab
 * options its route carries ({@link ViewModels}; the key set tells the factory to ask the component
 * for it).
 */
public final class MyAccountModule {
    /**
     * Only a holder for the nested modules; the outer class is not a module itself and has no
     * instances.
     */
    private MyAccountModule() {
    }

    @Module
    public static final class Navigator {
        private Navigator() {
        }

        @Provides
        static NavigationHandler<MyAccountNavigationEvent> provideNavigator(Fragment fragment, Activity activity) {
            // The navigator is given both the fragment and the activity; being unscoped, a new one
            // is made per injection.
            return new MyAccountNavigator(fragment, activity);
        }

        /** The guard that the fragment's tracking reads, reset on each resume of the fragment. */
        @Provides
        static LifecycleBoundGuard provideLifecycleBoundGuard(Fragment fragment) {
            return new LifecycleBoundGuard(fragment);
        }
    }

    /**
     * Including Inputs means installing ViewModels alone also binds TabListProvider,
     * PlansRepository, BillingUiMessages and BillingCallbacks for the view model.
     */
    @Module(includes = Inputs.class)
    public static final class ViewModels {
        private ViewModels() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(MyAccountViewModel.class)
        @HiltViewModelMap
        static ViewModel provideMyAccountViewModel(SavedStateHandle savedStateHandle, Labels labels,
                TabListProvider myAccountCustomTabs, DispatcherProvider dispatcherProvider, AnalyticsListener analytics,
                PlansRepository getStaticDraroRelUseCase, GetCurrentPlanDeeplinkUrlUseCase getCurrentPlanDeeplinkUrlUseCase,
                FeatureFlags featureFlags, RefreshOvpTokenAndAccountUseCase refreshOvpTokenAndAccountUseCase,
                GetPartnerIdUseCase getBillingPartnerUseCase, BillingUiMessages billingUiMessages,
                BillingCallbacks billingInAppNotificationEmitter, GetProductsPageUseCase observeProductsCardsUseCase,
                ChangePlanUseCase changeBillingPlanUseCase, ObserveUserDetailsUseCase observeUserDetailsUseCase,
                IsNetworkConnectedUseCase isNetworkConnectedUseCase, WebPurchaseConfig billingConfiguration,
                GetUserSubscriptionUseCase getFreshUserSubscriptionUseCase, GetDeviceIdUseCase getDeviceIdUseCase,
                IsBillingPartnerConfiguredUseCase isInAppPurchaseEnabledUseCase, Configs configs) {
            // The SavedStateHandle is wrapped in navigation.routes.MyAccountViewModel, a separate
            // class written with its full name because its simple name matches the view model's;
            // the view model is given the wrapper, not the handle itself.
            return new MyAccountViewModel(new navigation.routes.MyAccountViewModel(savedStateHandle), labels,
                    myAccountCustomTabs, dispatcherProvider, analytics, getStaticDraroRelUseCase,
                    getCurrentPlanDeeplinkUrlUseCase, featureFlags, refreshOvpTokenAndAccountUseCase,
                    getBillingPartnerUseCase, billingUiMessages, billingInAppNotificationEmitter,
                    observeProductsCardsUseCase, changeBillingPlanUseCase, observeUserDetailsUseCase,
                    isNetworkConnectedUseCase, billingConfiguration, getFreshUserSubscriptionUseCase, getDeviceIdUseCase,
                    isInAppPurchaseEnabledUseCase, configs);
        }
    }

    /** The view model's inputs that no other module gives: its custom tabs, plans and billing notices. */
    @Module
    public abstract static class Inputs {
        private Inputs() {
        }

        /** The account's extra tabs (none is contributed: the screen shows plans and settings). */
        @Multibinds
        abstract Set<TabProvider> tabProviders();

        @Provides
        static TabListProvider provideTabListProvider(Set<TabProvider> providers) {
            return new TabListProviderImpl(providers);
        }

        /** The plans and payments widget, read from the config's plans-and-payments address. */
        @Provides
        static PlansRepository providePlansRepository(WidgetStoreFactory2 widgetStoreFactory, Configs configs) {
            // Builds store, then WidgetRepositoryImpl, then PlansRepositoryImpl: the store decodes
            // PlansAndPaymentsDto with its generated serializer and maps it with toAccountModel,
            // and the third argument is the store's persist flag (named so in
            // SettingsHelpWidgetStoreCreator), set to false. The configs go to the widget
            // repository, not to the store.
            return new PlansRepositoryImpl(new WidgetRepositoryImpl(
                    widgetStoreFactory.<PlansAndPaymentsDto, PlansAndPayments>create(PlansAndPaymentsDto.Companion.serializer(),
                            SubscriptionMappingsKt::toAccountModel, false), configs));
        }

        @Provides
        static BillingUiMessages provideBillingUiMessages(Labels labels,
                WebPurchaseConfig billingPartnerConfigurationProvider) {
            // One Labels instance feeds both the label messages and the billing labels helper, and
            // the partner name use case is built from the web purchase config; all three are
            // created per call.
            return new LabelBillingUiMessages(labels, new AmazonBillingLabels(labels),
                    new BillingPartnerNameUseCaseImpl(billingPartnerConfigurationProvider));
        }

        @Provides
        static BillingCallbacks provideBillingCallbacks(NotificationController inAppNotificationEvents,
                BillingUiMessages billingUiMessages) {
            // Each injection creates its own notifier and, through provideBillingUiMessages, its
            // own messages; the notifier is given the NotificationController that
            // OfflineNotificationModule provides as a singleton.
            return new BillingUiNotifier(inAppNotificationEvents, billingUiMessages);
        }
    }

    /** The key that marks MyAccountViewModel as one the view models' component makes. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        /**
         * Hilt reads only the key of this entry, so the true value carries nothing; without it the
         * factory would not look in the view model map for MyAccountViewModel.
         */
        @Provides
        @IntoMap
        @LazyClassKey(MyAccountViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKey() {
            return true;
        }
    }
}
