/*
 * Carries out the who's watching screen's callbacks by navigating the fragment's NavController to
 * typed route objects. Every route push goes through navigateToRoute. The profile-choice and edit
 * paths also pass avatar shared-element extras from buildAvatarExtras, and the first two callbacks
 * clear the stack with inclusive pop options from buildPopUpOptions. Billing paths build
 * PaywallFixBillingRoute with different templates, and opening a deeplink hands off to the system
 * through an ACTION_VIEW intent.
 */
package com.galratec.navigation.ui.navigator

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.Navigator
import androidx.navigation.PopUpToBuilder
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.galratec.feature.profiles.ui.legacy.FragmentTransitionHelper
import com.galratec.feature.profiles.ui.legacy.ProfileAvatarView
import com.galratec.feature.profiles.ui.legacy.model.PersonaModel
import com.galratec.feature.profiles.ui.legacy.whoswatching.VerifyProfilePinAction
import com.galratec.feature.profiles.ui.legacy.whoswatching.WhosWatchingState
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.myaccount.ui.model.MyAccountTabOptions
import com.dortano.feature.postauthentication.usecase.GetBillingPartnerUrlUseCase
import com.dortano.feature.template.ui.models.Template
import app.navigation4.KidsMainRoute
import app.navigation4.MainRoute
import app.navigation.profiles.LegacyAvatarSelectorRoute
import app.navigation.profiles.VerifyProfilePinRoute
import com.galratec.feature.profiles.ui.legacy.model.PersonaNavType
import navigation.routes.MyAccountRoute
import navigation.template.PaywallFixBillingRoute
import navigation.template.BraviLorRoadblockRoute as DeeplinkFallbackRoute
import settings2.DataSettingsRoute as AvatarSelectorRoute
import profiles.navigation.FragmentProfilesNavigator
import kotlin.reflect.KClass

/**
 * Navigator for the legacy who's watching profile screens
 */
class ProfileFlowNavigator(
    private val fragment: Fragment,
    private val getRoadblockSlugUseCase: GetBillingPartnerUrlUseCase,
    private val editProfileRouteCreator: FragmentProfilesNavigator,
) : WhosWatchingState {

    /**
     * Pushes KidsMainRoute whatever persona is chosen; the persona only feeds the avatar
     * transition name.
     */
    override fun onProfileSelected(persona: PersonaModel, selectedAvatarView: ProfileAvatarView?) {
        val navExtras = buildAvatarExtras(persona, selectedAvatarView)
        // Null when no main route is found, in which case the new route is pushed without popping
        // anything.
        val navOptions = buildPopUpOptions()
        navigateToRoute(KidsMainRoute, navExtras, navOptions)
    }

    override fun onPersonaSelectedForEdit(
        persona: PersonaModel,
        selectedAvatarView: ProfileAvatarView?,
        isComingFromAuthJourney: Boolean,
    ) {
        val extras = buildAvatarExtras(persona, selectedAvatarView)
        val options = buildPopUpOptions()
        // autoLoginNavigation mirrors isComingFromAuthJourney; the same avatar transition and
        // stack clearing as profile selection apply here.
        val legacyStartupRoute = MainRoute(
            autoLoginNavigation = isComingFromAuthJourney,
        )
        navigateToRoute(route = legacyStartupRoute, extras = extras, navOptions = options)
    }

    override fun onAddProfile() {
        // The slug is fetched from the use case on each call. By contrast, onSlugSelected receives
        // its slug from the caller and uses the FixBilling template rather than NoAccessRoadblock.
        val slug = getRoadblockSlugUseCase()
        val route = PaywallFixBillingRoute(
            deeplinkNavigation = DeeplinkNavigation.None,
            template = Template.NoAccessRoadblock,
            slug = slug,
        )
        navigateToRoute(route = route, navOptions = null)
    }

    override fun onBackPressed() {
        // Back here pushes the account screen with no tab preselected instead of popping the
        // stack.
        val route = MyAccountRoute(MyAccountTabOptions.None)
        navigateToRoute(route, navOptions = null)
    }

    override fun onSlugSelected(slug: String) {
        val route = PaywallFixBillingRoute(
            deeplinkNavigation = DeeplinkNavigation.None,
            template = Template.FixBilling,
            slug = slug,
        )
        navigateToRoute(route = route, navOptions = null)
    }

    override fun onDeeplinkOpened(deeplinkUrl: String) {
        try {
            // A null context, as when the fragment is detached, skips the launch silently through
            // the safe call.
            fragment.context?.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(deeplinkUrl))
            )
        } catch (e: ActivityNotFoundException) {
            // No installed app handles this URL; nothing is opened.
        }
    }

    override fun onDoneClicked() {
        val route = DeeplinkFallbackRoute(DeeplinkNavigation.None)
        navigateToRoute(route, navOptions = null)
    }

    override fun onPinVerified(verifiedPin: String?) {
        // A new profile has no id yet; the route carries no PIN.
        val route = LegacyAvatarSelectorRoute(
            personaId = null,
            personaType = PersonaNavType.Adult,
        )
        navigateToRoute(route, navOptions = null)
    }

    override fun onPinRequested(
        personaId: String,
        customTitle: String?,
        customSubtitle: String?,
        action: VerifyProfilePinAction
    ) {
        val route = VerifyProfilePinRoute(
            personaId = personaId,
            customTitleKey = customTitle,
            customSubtitleKey = customSubtitle,
            action = action
        )
        navigateToRoute(route, navOptions = null)
    }

    override fun onAmbientColorSelected(selectedAvatarAmbientColor: String?) {
        // The ambient color may be null and is passed through unchanged as the route's single
        // argument.
        val route = AvatarSelectorRoute(selectedAvatarAmbientColor)
        navigateToRoute(route, navOptions = null)
    }

    override fun onEditProfile(persona: PersonaModel, selectedAvatarView: ProfileAvatarView?) {
        // Only the persona id goes to the route creator; the whole persona is still needed below
        // for the transition name.
        val personaUuid = persona.id
        val route = editProfileRouteCreator.createDestination(
            personaId = personaUuid,
        )
        val extras = buildAvatarExtras(persona, selectedAvatarView)
        // No pop options are given, so the edit screen is pushed on top of who's watching with the
        // avatar transition.
        navigateToRoute(route, extras, navOptions = null)
    }

    /**
     * Pops the back stack; false when it had nothing to pop, so the caller can handle back itself.
     */
    override val isEnabled: Boolean
        get() {
            // Reading this property pops as a side effect, so each read removes another entry.
            val navController = fragment.findNavController()
            return navController.popBackStack()
        }

    /**
     * Navigates to the given route through the fragment's NavController
     *
     * @param route Route to be displayed
     * @param extras Navigator extras, e.g. shared element transitions
     * @param navOptions NavOptions : specify pop-up behavior
     */
    private fun <T : Any> navigateToRoute(
        route: T,
        extras: Navigator.Extras? = null,
        navOptions: NavOptions? = null,
    ) {
        val navController = fragment.findNavController()
        // The controller is looked up on every call rather than cached; findNavController throws
        // IllegalStateException if the fragment has no navigation host.
        navController.navigate(route, navOptions, extras)
    }

    /**
     * Always returns extras. When there is no view, the list is empty and no shared element is
     * set. The transition name comes from the persona's id and avatar, and the target screen must
     * use the same name for the animation to match.
     */
    private fun buildAvatarExtras(persona: PersonaModel, selectedAvatarView: ProfileAvatarView?) : Navigator.Extras {
        // Holds at most one pair, since only the selected avatar is ever added.
        val extraElements = mutableListOf<Pair<ProfileAvatarView, String>>()
        if (selectedAvatarView != null) {
            val transitionName =
                FragmentTransitionHelper.avatarTransitionName(persona.id, persona.avatar)
            extraElements.add(selectedAvatarView to transitionName)
        }
        return FragmentNavigatorExtras(*extraElements.toTypedArray())
    }

    private fun buildPopUpOptions() : NavOptions? {
        val navController = fragment.findNavController()
        // MainRoute is listed before KidsMainRoute; whichever class comes back becomes the
        // inclusive pop target.
        val destination = navController.findFirstValidRoute(
            MainRoute::class,
            KidsMainRoute::class
        )
        return destination?.let { route ->
            navOptions {
                applyPopUpOptions(route, this)
            }
        }
    }

    private fun applyPopUpOptions(
        route: KClass<out Any>,
        options: NavOptionsBuilder,
    ) {
        // Inclusive pops the found route as well. For example, a stack of MainRoute then who's
        // watching becomes just KidsMainRoute after onProfileSelected.
        options.popUpTo(route) { setPopUpInclusive()
        }
    }

    private fun PopUpToBuilder.setPopUpInclusive() {
        inclusive = true
    }
}
