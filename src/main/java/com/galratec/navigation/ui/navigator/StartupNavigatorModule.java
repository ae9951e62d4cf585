/*
 * Dagger module whose static providers feed into one another. The NavigationResolver (a
 * DeeplinkRouteFactory) goes into the AuthenticationNavigator. That navigator and the
 * WhosWatchingNavigator are then passed into the StartupNavigator, which is served as
 * NavigationHandler<StartupNavigation>. The Activity and Fragment come from the component that
 * installs this module. No provider here is scoped, so each injection builds fresh objects.
 */
package com.galratec.navigation.ui.navigator;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import app.auth.navigation.DeeplinkRouteFactory;
import app.auth.navigation.NavigationResolver;
import app.features.FeatureFlags;
import api.callbacks.StringCallback;
import com.dortano.analytics.api.AnalyticsListener;
import com.dortano.feature.billing.usecase.IsPurchaseRestoreAvailableUseCase;
import com.dortano.feature.postauthentication.usecase.GetBillingPartnerUrlUseCase;
import com.dortano.ui.arch.NavigationHandler;
import com.galratec.feature.startup.ui.StartupNavigation;
import com.galratec.navigation.ui.navigator.common.AuthenticationNavigator;
import dagger.Module;
import dagger.Provides;
import profiles.navigation.WhosWatchingNavigator;
import tracking2.TrackingController;

/**
 * What the start-up fragment navigates with, built in the fragments' component for the injected
 * fragment and its activity: the start-up navigator and the navigators it hands routes to (the
 * authentication journey and Who's Watching).
 */
@Module
public final class StartupNavigatorModule {
    /**
     * Never instantiated, because every provider is static.
     */
    private StartupNavigatorModule() {
    }

    @Provides
    static NavigationHandler<StartupNavigation> provideStartupNavigator(Activity activity, Fragment fragment,
            GetBillingPartnerUrlUseCase getRoadblockSlugUseCase, AuthenticationNavigator openAuthenticationJourney,
            FeatureFlags featureFlags, IsPurchaseRestoreAvailableUseCase shouldOpenBraviLorRoadblockOffersUseCase,
            WhosWatchingNavigator whosWatchingRouteCreator, StringCallback getPartnerUpdateUrlUseCase) {
        // Both navigators passed here come from this module's own providers below, so changing how
        // those are built changes where start-up sends its routes.
        return new StartupNavigator(activity, fragment, getRoadblockSlugUseCase, openAuthenticationJourney,
                featureFlags, shouldOpenBraviLorRoadblockOffersUseCase, whosWatchingRouteCreator,
                getPartnerUpdateUrlUseCase);
    }

    @Provides
    static AuthenticationNavigator provideAuthenticationNavigator(Fragment fragment,
            NavigationResolver navigationResolver, TrackingController trackingController,
            AnalyticsListener analyticsListener) {
        // The resolver comes from provideNavigationResolver, so this navigator resolves through a
        // DeeplinkRouteFactory.
        return new AuthenticationNavigator(fragment, navigationResolver, trackingController, analyticsListener);
    }

    @Provides
    static NavigationResolver provideNavigationResolver() {
        // Binding a different NavigationResolver here changes it for every AuthenticationNavigator
        // this module builds.
        return new DeeplinkRouteFactory();
    }

    @Provides
    static WhosWatchingNavigator provideWhosWatchingNavigator(Fragment fragment, FeatureFlags featureFlags) {
        // Built from the fragment and the feature flags alone, and handed to the start-up
        // navigator as its whosWatchingRouteCreator.
        return new WhosWatchingNavigator(fragment, featureFlags);
    }
}
