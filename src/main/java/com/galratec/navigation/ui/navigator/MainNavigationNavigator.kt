/*
 * Turns each MainNavigationAction into one navigation step taken from the host fragment.
 * handleNavigation dispatches on the action type to a private helper. Most helpers build a typed
 * route and call navigate on the fragment's NavController. Game and vertical-playlist actions go
 * to injected navigators instead, and the subscription-plans action leaves the app through an
 * ACTION_VIEW intent. The IxviRix, add-on panel, My Account and VeldeTro routes share
 * createNavOptions, which first clears the back stack down to a main or profile destination.
 */
package com.galratec.navigation.ui.navigator

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import app.catalog.model.RailDefinition
import app.navigation4.MainRoute
import app.navigation.profiles.YourProfilesRoute as ProfileRoute
import app.ixvirix.AddOnPanelRoute
import app.ixvirix.IxviRixRoute
import com.galratec.feature.profiles.ui.legacy.FragmentTransitionHelper
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView
import com.galratec.navigation.ui.navigator.common.ContentExperienceNavigator
import com.galratec.navigation.ui.navigator.common.OpenRailTileScreen
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.myaccount.ui.model.MyAccountTabOptions
import com.dortano.feature.mainnavigation.ui.main.MainNavigationAction
import com.dortano.feature.ixvirix.ui.IxviRixConfiguration
import com.dortano.feature.ixvirix.ui.model.AddOnPanelConfiguration
import com.dortano.feature.ixvirix.ui.model.IxviRixSection
import com.dortano.feature.template.ui.models.Template
import com.dortano.ui.arch.NavigationHandler
import velletix.VelletixLiveRoute
import navigation.routes.MyAccountRoute
import navigation.template.VeldeTroRoute
import navigation.template.PaywallFixBillingRoute
import navigation.ambient.AmbientPlayerRoute
import profiles.navigation.FragmentProfilesNavigator
import profiles.navigation.WhosWatchingNavigator

/**
 * Every NavController lookup goes through hostFragment at call time, so the fragment must sit in a
 * navigation host when an action is handled; findNavController throws IllegalStateException
 * otherwise.
 */
@Instrumented
internal class MainNavigationNavigator(
    private val hostFragment: Fragment,
    private val openGameScreen: ContentExperienceNavigator,
    private val openVerticalPlaylistScreen: OpenRailTileScreen,
    private val editProfileRouteCreator: FragmentProfilesNavigator,
    private val whosWatchingRouteCreator: WhosWatchingNavigator,
) : NavigationHandler<MainNavigationAction> {

    /**
     * The action only supplies arguments to its helper; the settings and plans actions differ only
     * in the MyAccountTabOptions value they pass.
     */
    override suspend fun handleNavigation(navigationIntent: MainNavigationAction) {
        when (navigationIntent) {
            is MainNavigationAction.OpenProfileEdit -> openPersona(navigationIntent.personaId)
            is MainNavigationAction.OpenWhosWatching -> openAvatarEditor(
                navigationIntent.profileId,
                navigationIntent.avatarId,
                navigationIntent.profileAvatarView
            )
            is MainNavigationAction.OpenUserOnboarding -> openAmbientScreen(navigationIntent.ambientColor)
            is MainNavigationAction.OpenSubscriptionPlans -> openDeeplink(navigationIntent.deeplinkUrl)
            is MainNavigationAction.OpenFixBillingPageTemplate -> openFixBilling(navigationIntent.slug)
            is MainNavigationAction.OpenSettings -> openMyAccountTab(MyAccountTabOptions.Settings)
            is MainNavigationAction.OpenPlans -> openMyAccountTab(MyAccountTabOptions.Plans)
            is MainNavigationAction.OpenAnnualIxviRix -> openIxviRix(
                IxviRixSection.Annual,
                navigationIntent.configuration
            )
            is MainNavigationAction.OpenMonthlyIxviRix -> openIxviRix(
                IxviRixSection.Monthly,
                navigationIntent.configuration
            )
            is MainNavigationAction.OpenAddOnPanel -> openAddOnPanel(navigationIntent.configuration)
            is MainNavigationAction.OpenVeldeTro -> openSlugPage(
                navigationIntent.slug,
                navigationIntent.reason,
                navigationIntent.type
            )
            is MainNavigationAction.OpenVelletixLive -> openProviderPage(
                navigationIntent.tileId,
                navigationIntent.railId,
                navigationIntent.pageId,
                navigationIntent.providerVariantId
            )
            is MainNavigationAction.OpenGame -> openExperience(
                navigationIntent.url,
                navigationIntent.name,
                navigationIntent.contentExperienceFeatures
            )
            is MainNavigationAction.OpenVerticalPlaylist -> openVerticalClip(
                navigationIntent.railId,
                navigationIntent.playlistIndex,
                navigationIntent.clipIndex
            )
        }
    }

    /**
     * Annual and monthly actions share this path and differ only in the section;
     * deeplinkNavigation is always None here, and the configuration's upsell flag and segment
     * lists are copied into the route unchanged.
     */
    private fun openIxviRix(ixviRixSection: IxviRixSection, ixviRixConfiguration: IxviRixConfiguration) {
        val navigation = DeeplinkNavigation.None

        hostFragment.findNavController().navigate(
            IxviRixRoute(
                ixviRixSection = ixviRixSection,
                isUpsellJourney = ixviRixConfiguration.isUpsellJourney,
                requiredAccountSegments = ixviRixConfiguration.requiredAccountSegments,
                requiredContentSegments = ixviRixConfiguration.requiredContentSegments,
                deeplinkNavigation = navigation
            ),
            createNavOptions(),
        )
    }

    // Pops up to the first matching route, or to the who's-watching destination when none is found.
    private fun createNavOptions(): NavOptions? {
        // MainRoute and ProfileRoute are the candidate destinations to clear back to.
        val foundRoute = hostFragment.findNavController().findFirstValidRoute(
            MainRoute::class,
            ProfileRoute::class
        )
        val fallbackRoute = whosWatchingRouteCreator.getDestinationClass()
        // A found route wins over the fallback; when both are null the function returns null and
        // navigate runs with default options, leaving the back stack untouched.
        val classToPopUpTo = foundRoute ?: fallbackRoute

        return classToPopUpTo?.let { destinationClass ->
            navOptions {
                popUpTo(destinationClass) {
                    // Inclusive also pops the matched destination itself; for example, with stack
                    // [Profile, Main, Detail] and MainRoute chosen, opening My Account leaves
                    // [Profile, MyAccount].
                    inclusive = true
                }
            }
        }
    }

    /**
     * Uses the same back-stack clearing as the IxviRix path; the six positional values follow the
     * AddOnPanelRoute constructor order, the last one fixed to false.
     */
    private fun openAddOnPanel(configuration: AddOnPanelConfiguration) {
        hostFragment.findNavController().navigate(
            route = AddOnPanelRoute(
                configuration.isUpsellJourney,
                configuration.addOnPanelType,
                configuration.postPurchaseDestination,
                configuration.requiredAccountSegments,
                configuration.requiredContentSegments,
                false,
            ),
            navOptions = createNavOptions(),
        )
    }

    /**
     * Pushed with no NavOptions, so the current screen stays beneath it; railId and pageId may be
     * null and are passed as they are.
     */
    private fun openProviderPage(tileId: String, railId: String?, pageId: String?, providerVariantId: String) {
        hostFragment.findNavController().navigate(
            VelletixLiveRoute(
                tileId = tileId,
                railId = railId,
                pageId = pageId,
                providerVariantId = providerVariantId
            )
        )
    }

    /**
     * The route comes from editProfileRouteCreator for the given id and is pushed with default
     * options.
     */
    private fun openPersona(personaId: String) {
        hostFragment.findNavController().navigate(
            editProfileRouteCreator.createDestination(personaId)
        )
    }

    /**
     * Only the slug varies; the template is always FixBilling and deeplinkNavigation is always
     * None.
     */
    private fun openFixBilling(slug: String) {
        hostFragment.findNavController().navigate(
            PaywallFixBillingRoute(
                deeplinkNavigation = DeeplinkNavigation.None,
                template = Template.FixBilling,
                slug = slug,
            )
        )
    }

    /**
     * Delegates to the injected ContentExperienceNavigator with no page or tile context; this path
     * never touches the fragment's NavController.
     */
    private fun openExperience(url: String, name: String, contentExperienceFeatures: List<String>) {
        openGameScreen.openContentExperience(
            name = name,
            url = url,
            pageId = null,
            tileId = null,
            contentExperienceFeatures = contentExperienceFeatures,
        )
    }
    
    private fun openMyAccountTab(myAccountTabOptions: MyAccountTabOptions) {
        hostFragment.findNavController().navigate(
            MyAccountRoute(tabOptions = myAccountTabOptions),
            createNavOptions(),
        )
    }

    private fun openSlugPage(slug: String, reason: String, type: String) {
        hostFragment.findNavController().navigate(
            VeldeTroRoute(
                slug = slug,
                reason = reason,
                type = type,
            ),
            createNavOptions(),
        )
    }

    /**
     * Leaves the navigation graph for an external handler; the safe call skips the launch when the
     * fragment has no context.
     */
    private fun openDeeplink(deeplinkUrl: String) {
        hostFragment.context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(deeplinkUrl)))
    }

    /**
     * Pushed with default options, with the colour string passed through unchanged.
     */
    private fun openAmbientScreen(ambientColor: String) {
        hostFragment.findNavController().navigate(
            AmbientPlayerRoute(
                ambientColor = ambientColor,
            )
        )
    }

    /**
     * Only the playlist and clip indices come from the action; the rail id is normalized first,
     * tileIndex is fixed at 0 and pageId is null.
     */
    private fun openVerticalClip(railId: String, playlistIndex: Int, clipIndex: Int) {
        openVerticalPlaylistScreen.openRailTile(
            railAtomId = RailDefinition.AtomId.normalize(railId),
            pageId = null,
            tileIndex = 0,
            playlistIndex = playlistIndex,
            clipIndex = clipIndex,
        )
    }

    /**
     * Marks the destination as opened from outside profiles and passes no NavOptions, so the
     * current screen stays on the stack.
     */
    private fun openAvatarEditor(
        profileId: String?,
        avatarId: String?,
        selectedAvatarView: ProfileAvatarView?
    ) {
        hostFragment.findNavController().navigate(
            route = whosWatchingRouteCreator.createDestination(fromOutsideProfiles = true),
            navigatorExtras = buildAvatarArgs(profileId, avatarId, selectedAvatarView),
        )
    }

    private fun buildAvatarArgs(
        profileId: String?,
        avatarId: String?,
        selectedAvatarView: ProfileAvatarView?,
    ): Navigator.Extras {

        val pairs: MutableList<Pair<View, String>> = mutableListOf()

        // With no avatar view the list stays empty and the extras carry no shared element.
        // Otherwise the view is paired with a transition name built from profileId and avatarId,
        // which the destination must reproduce for the transition to match.
        selectedAvatarView?.let {
            pairs.add(
                selectedAvatarView to FragmentTransitionHelper.buildTransitionName(
                    profileId,
                    avatarId,
                )
            )
        }

        // The spread turns the list into the vararg pairs that FragmentNavigatorExtras expects,
        // including the zero-pair case.
        return FragmentNavigatorExtras(*pairs.toTypedArray())
    }
}
