/*
 * Routes who's-watching screen actions to their targets. Most actions become a typed route pushed
 * onto the fragment's NavController through the private navigate helper. Back and deep-link
 * actions finish the hosting activity instead, and the subscription-plans action starts an
 * external ACTION_VIEW intent for the given URL. Home, PIN verification, profile creation and
 * editing, data settings and the roadblock templates each map to their own route, and
 * editProfileRouteCreator supplies the edit route.
 */
package com.galratec.navigation.ui.navigator

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.galratec.feature.profiles.ui.whoswatching.components.WhosWatchingAction
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.myaccount.ui.model.MyAccountTabOptions
import com.dortano.feature.template.ui.models.Template
import com.dortano.ui.arch.NavigationHandler
import app.navigation.profiles.CreateProfileFragmentRoute
import com.galratec.feature.profiles.ui.legacy.whoswatching.VerifyProfilePinAction
import app.navigation.profiles.VerifyProfilePinRoute
import app.navigation4.KidsMainRoute
import app.navigation4.MainRoute
import settings2.DataSettingsRoute
import navigation.routes.MyAccountRoute
import navigation.template.PaywallFixBillingRoute
import navigation.template.BraviLorRoadblockRoute
import profiles.navigation.FragmentProfilesNavigator

@Instrumented
class WhosWatchingNavigator5(
    private val fragment: Fragment,
    private val editProfileRouteCreator: FragmentProfilesNavigator,
) : NavigationHandler<WhosWatchingAction> {

    override suspend fun handleNavigation(navigationIntent: WhosWatchingAction) {
        when (navigationIntent) {
            is WhosWatchingAction.Back -> navigateBack(navigationIntent.shouldFinish)
            is WhosWatchingAction.SubscriptionPlans -> navigateToUpsellIxviRix(deeplinkUrl = navigationIntent.deeplinkUrl)
            is WhosWatchingAction.CreateProfile -> navigateToCreateProfile()
            is WhosWatchingAction.EditProfile -> navigateToEditProfile(personaId = navigationIntent.personaId)
            is WhosWatchingAction.DataSettings -> navigateToDataSettings(ambientColor = navigationIntent.ambientColor)
            is WhosWatchingAction.Home -> navigateToHome(
                isKidsPersona = navigationIntent.isKids,
                shouldFinishOnViewReady = navigationIntent.isComingFromAuthJourney,
            )
            // MyAccount, the two deep-link results and BraviLorRoadblock carry no data and are
            // matched by equality. The other branches read their arguments from the action.
            WhosWatchingAction.MyAccount -> navigateToMyAccount()
            WhosWatchingAction.BackToDeeplinkWithSuccess -> backToDeeplinkWithSuccess()
            WhosWatchingAction.BackToDeeplinkWithFailure -> backToDeeplinkWithFailure()
            is WhosWatchingAction.FixBillingPageTemplate -> navigateToFixPaymentRoadblock(navigationIntent.slug)
            is WhosWatchingAction.NoAccessRoadblockTemplate -> navigateToNoAccessRoadblock(navigationIntent.roadblockSlug)
            WhosWatchingAction.BraviLorRoadblock -> navigateToBraviLorRoadblock()
            is WhosWatchingAction.VerifyPin -> navigateToVerifyPin(
                personaId = navigationIntent.personaId,
                titleOverride = navigationIntent.customTitle,
                descriptionOverride = navigationIntent.customSubtitle,
                requestCode = navigationIntent.action,
            )
        }
    }

    /**
     * Every route-based action goes through this helper, so each one pushes onto the current
     * NavController with default options and no extras.
     */
    private fun navigate(route: Any) {
        fragment.findNavController().navigate(route)
    }

    /**
     * Always opens My Account with MyAccountTabOptions.None, so no specific tab is requested from
     * this screen.
     */
    private fun navigateToMyAccount() {
        with(fragment) {
            navigate(
                MyAccountRoute(
                    MyAccountTabOptions.None
                )
            )
        }
    }

    private fun navigateToHome(
        isKidsPersona: Boolean,
        shouldFinishOnViewReady: Boolean,
    ) {
        with(fragment) {
            // Kids personas go to KidsMainRoute and ignore shouldFinishOnViewReady. Only the
            // regular MainRoute receives that value, as autoLoginNavigation; it comes from the
            // action's isComingFromAuthJourney.
            when {
                isKidsPersona ->
                    navigate(
                        KidsMainRoute,
                    )

                else ->
                    navigate(
                        MainRoute(
                            autoLoginNavigation = shouldFinishOnViewReady,
                        ),
                    )
            }
        }
    }

    private fun navigateToVerifyPin(
        personaId: String,
        titleOverride: String?,
        descriptionOverride: String?,
        requestCode: VerifyProfilePinAction,
    ) = with(fragment) {
        // The action's customTitle, customSubtitle and action become the route's customTitleKey,
        // customSubtitleKey and action, so the names change at each hop.
        navigate(
            VerifyProfilePinRoute(
                personaId = personaId,
                customTitleKey = titleOverride,
                customSubtitleKey = descriptionOverride,
                action = requestCode,
            ),
        )
    }

    /**
     * Profile creation from this screen always starts with isKidsPlayableContent and
     * abortIfFailover set to false and no deeplink navigation.
     */
    private fun navigateToCreateProfile() {
        navigate(
            CreateProfileFragmentRoute(
                isKidsPlayableContent = false,
                abortIfFailover = false,
                deeplinkNavigation = DeeplinkNavigation.None,
            ),
        )
    }

    private fun navigateToDataSettings(ambientColor: String?) {
        navigate(
            DataSettingsRoute(ambientColor),
        )
    }

    private fun navigateToEditProfile(personaId: String) =
        navigate(
            editProfileRouteCreator.createDestination(personaId),
        )

    /**
     * Both roadblocks share PaywallFixBillingRoute with no deeplink navigation and differ only in
     * their Template value and slug.
     */
    private fun navigateToNoAccessRoadblock(roadblockSlug: String) {
        navigate(
            PaywallFixBillingRoute(
                deeplinkNavigation = DeeplinkNavigation.None,
                template = Template.NoAccessRoadblock,
                slug = roadblockSlug,
            ),
        )
    }

    private fun navigateToFixPaymentRoadblock(slug: String) {
        navigate(
            PaywallFixBillingRoute(
                deeplinkNavigation = DeeplinkNavigation.None,
                template = Template.FixBilling,
                slug = slug,
            ),
        )
    }

    private fun navigateToBraviLorRoadblock() {
        navigate(
            BraviLorRoadblockRoute(
                deeplinkNavigation = DeeplinkNavigation.None,
            ),
        )
    }

    /**
     * Without shouldFinish, the NavController is popped first, and the activity finishes only if
     * popBackStack returns false because nothing could be popped. With shouldFinish, the activity
     * finishes straight away.
     */
    private fun navigateBack(shouldFinishActivity: Boolean) {
        if (!shouldFinishActivity) {
            if (!fragment.findNavController().popBackStack()) {
                fragment.requireActivity().finish()
            }
        } else {
            fragment.requireActivity().finish()
        }
    }

    /**
     * RESULT_FIRST_USER is set before finish so that the caller receives it. The failure path
     * below finishes without setting a result, which leaves any earlier result, or RESULT_CANCELED
     * by default.
     */
    private fun backToDeeplinkWithSuccess() = fragment.requireActivity().run {
        setResult(Activity.RESULT_FIRST_USER)
        finish()
    }

    private fun backToDeeplinkWithFailure() =
        fragment.requireActivity().finish()

    private fun navigateToUpsellIxviRix(deeplinkUrl: String) {
        // context is null when the fragment is detached, and then nothing is started. Uri.parse
        // does not validate the string, and startActivity throws ActivityNotFoundException if no
        // app handles the view intent.
        fragment.context?.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(deeplinkUrl)),
        )
    }
}
