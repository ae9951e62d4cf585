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
import com.galratec.feature.profiles.ui.legacy.whoswatching.WhosWatchingState;
import com.galratec.feature.profiles.ui.create.CreateProfileNavigation;
import com.galratec.feature.profiles.ui.edit.ProfileEditViewModel;
import com.galratec.feature.profiles.ui.whoswatching.components.WhosWatchingAction;
import dagger.Module;
import dagger.Provides;
import kotlin.jvm.JvmClassMappingKt;
import profiles.navigation.FragmentProfilesNavigator;
import profiles.navigation.PersonaNavigationFactory;
import profiles.navigation.WhosWatchingNavigator;

/**
 * What the profile screens navigate with, built in the fragments' component for the injected
 * fragment: the navigators of Who's Watching, profile creation, editing and the PIN check, and the
 * route creators they hand profiles to.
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
    static com.galratec.feature.profiles.ui.legacy.whoswatching.WhosWatchingNavigator provideLegacyWhosWatchingArgs(Fragment fragment) {
        return new WhosWatchingRouteHolder(NavHostFragment.findNavController(fragment)
                .getBackStackEntry(JvmClassMappingKt.getKotlinClass(LegacyWhosWatchingRoute.class))
                .getSavedStateHandle());
    }

    @Provides
    static ViewStartTracker provideViewStartTracker(Fragment fragment, EventHub eventHub) {
        return new ViewStartTracker(fragment, eventHub);
    }

    @Provides
    static NavigationHandler<CreateProfileNavigation> provideCreateProfileNavigator(Fragment fragment,
            WhosWatchingNavigator whosWatchingRouteCreator) {
        return new WhosWatchingNavigator2(fragment, whosWatchingRouteCreator);
    }

    /** The set-up ("your profiles") journey's navigation: create, Who's Watching, onboarding, data settings, My Account. */
    @Provides
    static NavigationHandler<com.galratec.feature.profiles.ui.setup.SetupProfilesAction> provideSetupProfilesNavigator(
            Fragment fragment, WhosWatchingNavigator whosWatchingRouteCreator) {
        return new ProfileSetupNavigator(fragment, whosWatchingRouteCreator);
    }

    @Provides
    static NavigationHandler<ProfileEditViewModel> provideEditProfileNavigator(Fragment fragment,
            WhosWatchingNavigator whosWatchingRouteCreator, FeatureFlags featureFlags,
            PersonaNavigationFactory avatarSelectorRouteCreator) {
        return new ProfileEditNavigator(fragment, whosWatchingRouteCreator, featureFlags, avatarSelectorRouteCreator);
    }

    @Provides
    static NavigationHandler<app.ui.navigation2.NavigationAction> provideProfilePinNavigator(Fragment fragment,
            FeatureFlags featureFlags) {
        return new ProfilePinNavigator(fragment, featureFlags);
    }

    /** The legacy account password check's navigation: back, or Who's Watching on a persona. */
    @Provides
    static velsavel.PersonaFocusCallback provideAccountPasswordNavigator(Fragment fragment,
            WhosWatchingNavigator whosWatchingRouteCreator) {
        return new WhoIsWatchingNavigator(fragment, whosWatchingRouteCreator);
    }

    @Provides
    static PersonaNavigationFactory providePersonaNavigationFactory(FeatureFlags featureFlags) {
        return new PersonaNavigationFactory(featureFlags);
    }

    @Provides
    static FragmentProfilesNavigator provideFragmentProfilesNavigator(Fragment fragment, FeatureFlags featureFlags) {
        return new FragmentProfilesNavigator(fragment, featureFlags);
    }

    /** The legacy create/edit graph's avatar step: back, age or name step, or Who's Watching. */
    @Provides
    static com.galratec.feature.profiles.ui.legacy.createedit.avatarselector.AvatarSelectorListener
            provideLegacyAvatarSelectorNavigator(Fragment fragment, WhosWatchingNavigator whosWatchingRouteCreator) {
        return new com.galratec.navigation.ui.navigator.WhosWatchingNavigator(fragment, whosWatchingRouteCreator);
    }

    /** The legacy create/edit graph's age step: back, or the name step. */
    @Provides
    static com.galratec.feature.profiles.ui.legacy.createedit.ageselector.AgeSelectorCallbacks
            provideLegacyAgeSelectorNavigator(Fragment fragment) {
        return new AgeSelectorNavigator(fragment);
    }

    /** The legacy create/edit graph's name step: the data capture steps, onboarding or Who's Watching. */
    @Provides
    static com.galratec.feature.profiles.ui.legacy.createedit.name.NameNavigator provideLegacyNameNavigator(
            Fragment fragment, WhosWatchingNavigator whosWatchingRouteCreator) {
        return new ProfileNavigator(fragment, whosWatchingRouteCreator);
    }

    /** The legacy create/edit graph's zip step: back, onboarding or Who's Watching. */
    @Provides
    static com.galratec.feature.profiles.ui.legacy.createedit.datacapture.zip.ZipNavigationListener
            provideLegacyZipNavigator(Fragment fragment, WhosWatchingNavigator whosWatchingRouteCreator) {
        return new ProfilesNavigator(fragment, whosWatchingRouteCreator);
    }

    /** The legacy avatar selector's choices: Who's Watching on a persona, or its edit screen. */
    @Provides
    static app.profiles.PersonaSelectionListener providePersonaSelectionNavigator(Fragment fragment,
            FragmentProfilesNavigator editProfileRouteCreator, WhosWatchingNavigator whosWatchingRouteCreator) {
        return new PersonaSelectionNavigator(fragment, editProfileRouteCreator, whosWatchingRouteCreator);
    }

    /** The legacy edit screen's actions: avatar, account password to unlock a section, Who's Watching. */
    @Provides
    static profiles.ProfileActions provideLegacyEditProfileNavigator(Fragment fragment, FeatureFlags featureFlags,
            PersonaNavigationFactory avatarSelectorRouteCreator, WhosWatchingNavigator whosWatchingRouteCreator) {
        return new ProfileNavigator2(fragment, featureFlags, avatarSelectorRouteCreator, whosWatchingRouteCreator);
    }

    /** The legacy your-profiles screen's actions: My Account, the avatar selector, the avatar colour. */
    @Provides
    static com.galratec.feature.profiles.ui.legacy.setupyourprofiles.ProfileActions provideLegacySetupNavigator(
            Fragment fragment) {
        return new ProfileSetupNavigator2(fragment);
    }
}
