package com.galratec.navigation.ui.navigator;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import app.features.FeatureFlags;
import app.navigation.profiles.LegacyWhosWatchingRoute;
import app.navigation.profiles.WhosWatchingRouteHolder;
import com.dortano.feature.postauthentication.usecase.GetBillingPartnerUrlUseCase;
import com.dortano.ui.arch.NavigationHandler;
import com.galratec.eventhub.EventHub;
import com.galratec.feature.profiles.ui.legacy.whoswatching.ViewStartTracker;
import com.galratec.feature.profiles.ui.legacy.whoswatching.WhosWatchingNavigator;
import com.galratec.feature.profiles.ui.legacy.whoswatching.WhosWatchingState;
import com.galratec.feature.profiles.ui.whoswatching.components.WhosWatchingAction;
import dagger.Module;
import dagger.Provides;
import kotlin.jvm.JvmClassMappingKt;
import profiles.navigation.FragmentProfilesNavigator;

/**
 * What the profile screens navigate with, built in the fragments' component for the injected
 * fragment: the Who's Watching navigator and the route creators it hands profiles to.
 */
@Module
public final class ProfilesNavigatorModule {
    private ProfilesNavigatorModule() {
    }

    @Provides
    static NavigationHandler<WhosWatchingAction> provideWhosWatchingNavigator(Fragment fragment,
            FragmentProfilesNavigator editProfileRouteCreator) {
        return new WhosWatchingNavigator5(fragment, editProfileRouteCreator);
    }

    /** The legacy Who's Watching screen's actions, each a navigation of its fragment. */
    @Provides
    static WhosWatchingState provideLegacyWhosWatchingNavigation(Fragment fragment,
            GetBillingPartnerUrlUseCase getRoadblockSlugUseCase, FragmentProfilesNavigator editProfileRouteCreator) {
        return new ProfileFlowNavigator(fragment, getRoadblockSlugUseCase, editProfileRouteCreator);
    }

    /** The legacy Who's Watching screen's arguments, read from its route's back stack entry. */
    @Provides
    static WhosWatchingNavigator provideLegacyWhosWatchingArgs(Fragment fragment) {
        return new WhosWatchingRouteHolder(NavHostFragment.findNavController(fragment)
                .getBackStackEntry(JvmClassMappingKt.getKotlinClass(LegacyWhosWatchingRoute.class))
                .getSavedStateHandle());
    }

    @Provides
    static ViewStartTracker provideViewStartTracker(Fragment fragment, EventHub eventHub) {
        return new ViewStartTracker(fragment, eventHub);
    }

    @Provides
    static FragmentProfilesNavigator provideFragmentProfilesNavigator(Fragment fragment, FeatureFlags featureFlags) {
        return new FragmentProfilesNavigator(fragment, featureFlags);
    }
}
