package com.dortano.feature.template.ui.legacy;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.appinfo.DeviceInfo;
import app.browse.mapper.DtoMapperImpl;
import app.content5.ContentRepository;
import app.features.FeatureFlags;
import app.garvetia.GarveTiaProvider;
import com.galratec.feature.garvetia.impl.repository.GarveTiaRepositoryImpl;
import com.galratec.feature.garvetia.ui.GarveTiaEvent;
import com.galratec.feature.template.garvetia.GarveTiaViewModel;
import com.galratec.navigation.ui.navigator.GarveTiaConfirmationNavigator;
import retrofit2.Retrofit;
import viewing.pin.GarveTiaServiceFactory;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.feature.account.usecase.CheckFreshAccountSegmentNoAccessUseCase;
import com.dortano.feature.account.usecase.IsAccountFlagUseCase;
import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase;
import com.dortano.feature.auth.usecase.IsFlexFormEnabledUseCase;
import com.dortano.feature.auth.usecase.IsSignUpFlowEnabledUseCase;
import com.dortano.feature.billing.repository.IsUserOnSignInFlowRepository;
import com.dortano.feature.billing.usecase.GetBillingPartnerIdUseCaseImpl;
import com.dortano.feature.billing.usecase.GetCurrentPlanDeeplinkUrlUseCase;
import com.dortano.feature.billing.usecase.GetStoreProductsUseCase;
import com.dortano.feature.billing.usecase.IsInAppPurchaseAvailableUseCase;
import com.dortano.feature.billing.usecase.SetUserOnSignInFlowUseCaseImpl;
import com.dortano.feature.postauthentication.usecase.GetBillingPartnerUrlUseCase;
import com.dortano.feature.template.repository.TemplateRepository;
import com.dortano.feature.template.repository.PaywallRepository;
import com.dortano.feature.template.ui.legacy.commands.FixBillingCommand;
import com.dortano.feature.template.ui.legacy.commands.FreeTierRoadblockTemplateCommand;
import com.dortano.feature.template.ui.legacy.commands.NoAccessRoadblockTemplateCommand;
import com.dortano.feature.template.ui.legacy.commands.PaywallCommand;
import com.dortano.feature.template.ui.legacy.commands.ServiceUnavailableCommand;
import com.dortano.feature.template.ui.legacy.commands.TemplateCommand;
import com.dortano.feature.template.ui.models.Template;
import com.dortano.feature.template.usecase.ConfigValueLookupImpl;
import com.dortano.feature.template.usecase.GetAlriVanUseCaseImpl;
import com.dortano.feature.template.usecase.GetPaywallWidgetUseCaseImpl;
import com.dortano.ui.arch.NavigationHandler;
import com.dortano.ui.labels.Labels;
import com.dortano.feature.upsell.repository.UpsellRepository;
import com.galratec.feature.roadblock.repository.RoadblockRepository;
import com.galratec.feature.roadblock.usecase.GetFreeTierRoadblockWidgetUseCaseImpl;
import com.galratec.feature.roadblock.usecase.GetRoadblockClipWidgetUseCaseImpl;
import com.galratec.feature.roadblock.usecase.GetRoadblockPromotionsOffersUseCaseImpl;
import com.galratec.feature.roadblock.usecase.GetSectionedTemplatedRoadblockWidgetUseCase;
import com.galratec.feature.template.roadblockoffers.BraviLorRoadblockViewModel;
import com.galratec.feature.template.roadblockoffers.NavigationEvent;
import com.galratec.navigation.ui.navigator.AppNavigator;
import com.galratec.navigation.ui.navigator.RoadblockOffersNavigator;

import java.util.EnumMap;
import java.util.Map;

import config.WebPurchaseConfig;
import configs.Configs;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;
import inappnotifications.NotificationController;
import navigation.template.LegacyTemplateRouteDelegate;
import navigation.template.RoadblockOffersViewModel;
import notificationevents.InAppNotificationEvents;
import provider.FeatureFlagProvider;
import roadblockinfo.GetFreeTierRoadblockInformationUseCase;
import tracking2.TrackingController;

/**
 * The template screens' bindings: the roadblock offers screen's navigator and view model (below), and
 * the account viewing PIN step's (GarveTiaRoute's), and
 * the legacy template screen's (PaywallFixBillingRoute's destination): its navigator,
 * made in the fragments' component for the injected fragment ({@link Navigator}), its view model,
 * made in the view models' component from the route it is opened with ({@link ViewModels}; the key
 * set tells the factory to ask the component for it), and the commands that both run for a
 * template ({@link Commands}): fix billing and service unavailable keep the user on the page (back
 * is held), the paywall loads its page from the products paywall, the no-access roadblock holds back
 * while the account has no access and, where the clip roadblock or in-app offers are on, loads its
 * clip or offers page, the free-tier roadblock closes once the account is no longer free, gives
 * its tier to the page's analytics and, where in-app offers are on, loads the offers page or the
 * free-tier page with its allowed actions only; a template with no command loads
 * its page by its slug alone.
 */
public final class LegacyTemplateModule {
    private LegacyTemplateModule() {
    }

    @Module
    public static final class Commands {
        private Commands() {
        }

        @Provides
        static Map<Template, FeatureFlagProvider<TemplateCommand>> provideTemplateCommands(
                PaywallRepository paywallRepository, RoadblockRepository roadblockRepository,
                CheckFreshAccountSegmentNoAccessUseCase checkFreshAccountSegmentNoAccessUseCase,
                GetStoreProductsUseCase getStoreProductsUseCase, IsInAppPurchaseAvailableUseCase isInAppPromosEnabledUseCase,
                FeatureFlags featureFlags, IsAccountFlagUseCase isAccountFreeUseCase, UpsellRepository upsellRepository,
                TemplateRepository templateRepository, Configs configs) {
            Map<Template, FeatureFlagProvider<TemplateCommand>> commands = new EnumMap<>(Template.class);
            commands.put(Template.FixBilling, FixBillingCommand::new);
            commands.put(Template.ServiceUnavailable, ServiceUnavailableCommand::new);
            commands.put(Template.Paywall, () -> new PaywallCommand(new GetPaywallWidgetUseCaseImpl(paywallRepository)));
            commands.put(Template.NoAccessRoadblock, () -> new NoAccessRoadblockTemplateCommand(
                    checkFreshAccountSegmentNoAccessUseCase, new GetRoadblockClipWidgetUseCaseImpl(roadblockRepository),
                    new GetRoadblockPromotionsOffersUseCaseImpl(roadblockRepository, getStoreProductsUseCase),
                    isInAppPromosEnabledUseCase, featureFlags));
            commands.put(Template.FreeTierRoadblock, () -> new FreeTierRoadblockTemplateCommand(
                    new GetFreeTierRoadblockInformationUseCase(upsellRepository), isAccountFreeUseCase,
                    new GetFreeTierRoadblockWidgetUseCaseImpl(templateRepository,
                            new GetRoadblockPromotionsOffersUseCaseImpl(roadblockRepository, getStoreProductsUseCase), configs),
                    isInAppPromosEnabledUseCase));
            return commands;
        }
    }

    @Module(includes = Commands.class)
    public static final class Navigator {
        private Navigator() {
        }

        @Provides
        static NavigationHandler<TemplateNavigationEvent> provideNavigator(Fragment fragment, Configs configs,
                GetBillingPartnerUrlUseCase getRoadblockSlugUseCase, InAppNotificationEvents inAppNotificationEvents,
                IsFlexFormEnabledUseCase isFlexFormSignInUseCase, FeatureFlags featureFlags) {
            return new AppNavigator(fragment, configs, getRoadblockSlugUseCase, inAppNotificationEvents,
                    isFlexFormSignInUseCase, featureFlags);
        }

        /** The roadblock offers screen's navigator (BraviLorRoadblockFragment). */
        @Provides
        static NavigationHandler<NavigationEvent> provideRoadblockOffersNavigator(Fragment fragment,
                NotificationController notificationController) {
            return new RoadblockOffersNavigator(fragment, notificationController);
        }

        /** The account viewing PIN step's navigator (GarveTiaFragment): tells sign-up the step is done. */
        @Provides
        static NavigationHandler<GarveTiaEvent> provideGarveTiaNavigator(Fragment fragment) {
            return new GarveTiaConfirmationNavigator(fragment);
        }
    }

    @Module(includes = Commands.class)
    public static final class ViewModels {
        private ViewModels() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(LegacyTemplateViewModel.class)
        @HiltViewModelMap
        static ViewModel provideLegacyTemplateViewModel(TemplateRepository templateRepository,
                IsUserAuthenticatedUseCase isUserAuthenticatedUseCase,
                GetCurrentPlanDeeplinkUrlUseCase getCurrentPlanDeeplinkUrlUseCase, Configs configs, Labels labels,
                InAppNotificationEvents inAppNotificationEvents, AnalyticsListener analytics,
                TrackingController metricTracker, Map<Template, FeatureFlagProvider<TemplateCommand>> mapTemplateToCommand,
                WebPurchaseConfig webPurchaseConfig, SavedStateHandle savedStateHandle, FeatureFlags featureFlags,
                IsSignUpFlowEnabledUseCase isFlexFormSignUpUseCase, IsUserOnSignInFlowRepository isUserOnSignInFlowRepository) {
            return new LegacyTemplateViewModel(
                    new GetAlriVanUseCaseImpl(templateRepository, isUserAuthenticatedUseCase),
                    getCurrentPlanDeeplinkUrlUseCase,
                    new ConfigValueLookupImpl(configs),
                    labels, inAppNotificationEvents, analytics, metricTracker, mapTemplateToCommand,
                    new GetBillingPartnerIdUseCaseImpl(webPurchaseConfig),
                    new LegacyTemplateRouteDelegate(savedStateHandle),
                    featureFlags,
                    new SetUserOnSignInFlowUseCaseImpl(isUserOnSignInFlowRepository),
                    isFlexFormSignUpUseCase);
        }

        /** The roadblock offers screen's view model, reading its route (BraviLorRoadblockRoute). */
        @Provides
        @IntoMap
        @LazyClassKey(BraviLorRoadblockViewModel.class)
        @HiltViewModelMap
        static ViewModel provideBraviLorRoadblockViewModel(
                GetSectionedTemplatedRoadblockWidgetUseCase getSectionedTemplatedRoadblockWidgetUseCase,
                CheckFreshAccountSegmentNoAccessUseCase checkFreshAccountSegmentNoAccessUseCase,
                WebPurchaseConfig webPurchaseConfig, SavedStateHandle savedStateHandle, AnalyticsListener analytics) {
            return new BraviLorRoadblockViewModel(getSectionedTemplatedRoadblockWidgetUseCase,
                    checkFreshAccountSegmentNoAccessUseCase, new GetBillingPartnerIdUseCaseImpl(webPurchaseConfig),
                    new RoadblockOffersViewModel(savedStateHandle), analytics);
        }

        /**
         * The account viewing PIN step's view model (GarveTiaRoute): its page by the settings'
         * features.viewingPins.endpoint slug for the device's screen, from the viewing PIN endpoint.
         */
        @Provides
        @IntoMap
        @LazyClassKey(GarveTiaViewModel.class)
        @HiltViewModelMap
        static ViewModel provideGarveTiaViewModel(Retrofit retrofit, DeviceInfo deviceInfo, Configs configs,
                AnalyticsListener analytics) {
            return new GarveTiaViewModel(new GarveTiaProvider(
                    new GarveTiaRepositoryImpl(new ContentRepository(GarveTiaServiceFactory.INSTANCE.createService(retrofit)),
                            new DtoMapperImpl()),
                    deviceInfo, configs::get), analytics);
        }
    }

    /** The key that marks LegacyTemplateViewModel as one the view models' component makes. */
    @Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @IntoMap
        @LazyClassKey(LegacyTemplateViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideKey() {
            return true;
        }

        @Provides
        @IntoMap
        @LazyClassKey(BraviLorRoadblockViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideRoadblockOffersKey() {
            return true;
        }

        @Provides
        @IntoMap
        @LazyClassKey(GarveTiaViewModel.class)
        @HiltViewModelMap.KeySet
        static boolean provideGarveTiaKey() {
            return true;
        }
    }
}
