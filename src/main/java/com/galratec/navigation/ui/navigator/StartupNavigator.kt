/*
 * Carries out startup-screen navigation events as NavController moves, activity results, a process
 * exit or an external intent to a partner update URL. handleNavigation sends each event to one
 * helper. Routes to the main or profile screens go through navigateToRoute, which drops a startup
 * destination from the back stack when one is found. Feature flags choose between the Compose and
 * legacy profile routes, and between two ways of showing the service-unavailable template. The
 * roadblock path suspends on a use case before it picks its route.
 */
package com.galratec.navigation.ui.navigator

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.galratec.feature.startup.ui.StartupNavigation
import com.galratec.navigation.ui.navigator.common.AuthenticationNavigator
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.billing.usecase.IsPurchaseRestoreAvailableUseCase
import com.dortano.feature.template.ui.models.Template
import com.dortano.ui.arch.NavigationHandler
import com.dortano.feature.postauthentication.usecase.GetBillingPartnerUrlUseCase
import features.FeatureFlag
import app.features.FeatureFlags
import app.navigation4.KidsMainRoute
import app.navigation4.MainRoute
import kotlin.system.exitProcess
import logging.Log
import app.navigation.profiles.SetupProfilesRoute as ProfilesComposeRoute
import app.navigation.profiles.YourProfilesRoute as ProfilesRoute
import app.report.ErrorReport
import app.navigation.routes.ServiceUnavailableRoute
import navigation.startup.LegacyStartupRoute
import navigation.startup.StartupRoute
import navigation.template.PaywallFixBillingRoute
import navigation.template.PrivacyAgreementNoticeRoute
import navigation.template.BraviLorRoadblockRoute as SectionedTemplateRoadblockOffersRoute
import api.callbacks.StringCallback
import profiles.navigation.WhosWatchingNavigator

internal class StartupNavigator(
    private val activity: Activity,
    private val fragment: Fragment,
    private val getRoadblockSlugUseCase: GetBillingPartnerUrlUseCase,
    private val openAuthenticationJourney: AuthenticationNavigator,
    private val featureFlags: FeatureFlags,
    private val shouldOpenBraviLorRoadblockOffersUseCase: IsPurchaseRestoreAvailableUseCase,
    private val whosWatchingRouteCreator: WhosWatchingNavigator,
    private val getPartnerUpdateUrlUseCase: StringCallback,
) : NavigationHandler<StartupNavigation> {

    /**
     * The when must cover every StartupNavigation case. OpenKids resolves to the kids main route
     * through navigateToHome.
     */
    override suspend fun handleNavigation(navigationIntent: StartupNavigation) =
        when (navigationIntent) {
            is StartupNavigation.OpenHome -> {
                navigateToDeeplinkCheck(navigationIntent)
            }

            StartupNavigation.OpenKids -> navigateToHome()
            is StartupNavigation.OpenAuthentication -> handleAuthenticationJourney(navigationIntent)
            is StartupNavigation.OpenWhosWatching -> navigateToWhosWatchingRoute(navigationIntent)
            is StartupNavigation.OpenYourProfiles -> navigateToProfiles(navigationIntent)
            is StartupNavigation.PrivacyAgreementNoticeScreen -> navigateToLanding()
            // Activity.RESULT_OK is -1. This finishes the activity and hands that code to whoever
            // started it for a result.
            StartupNavigation.BackToDeeplinkUnauthenticated -> finishWithResultOk()
            // A result code of 1 equals Activity.RESULT_FIRST_USER. This lets the caller tell this
            // case apart from BackToDeeplinkUnauthenticated.
            StartupNavigation.BackToDeeplink -> finishWithResultOne()
            // exitProcess ends the whole process with status 0, so no later step runs.
            StartupNavigation.Exit -> exitProcess(0)
            is StartupNavigation.OpenTemplateScreen ->
                navigateToTemplateRoute(navigationIntent.template, navigationIntent.deeplinkNavigation, navigationIntent.widgetSlug)
            is StartupNavigation.OpenBraviLorScreen ->
                dispatchTemplate(navigationIntent.template, navigationIntent.deeplinkNavigation)
            is StartupNavigation.OpenServiceUnavailableScreen ->
                navigateToServiceUnavailable(navigationIntent)
            StartupNavigation.OpenPartnerStore -> launchForceUpdate()
        }

    /**
     * With the flag on, dispatchTemplate opens ServiceUnavailableRoute and widgetSlug is unused.
     * With it off, the PaywallFixBillingRoute is built with the ServiceUnavailable template and
     * that slug.
     */
    private suspend fun navigateToServiceUnavailable(
        navigationIntent: StartupNavigation.OpenServiceUnavailableScreen,
    ) {
        if (featureFlags.isEnabled(FeatureFlag.ServiceUnavailableMigration)) {
            dispatchTemplate(Template.ServiceUnavailable, navigationIntent.deeplinkNavigation)
        } else {
            navigateToTemplateRoute(
                Template.ServiceUnavailable,
                navigationIntent.deeplinkNavigation,
                navigationIntent.widgetSlug,
            )
        }
    }

    /**
     * Coming from a template turns autoLoginNavigation off. The email notification is shown only
     * when deeplinkNavigation is exactly None. For example, a template arrival carrying a deeplink
     * gives autoLogin false, email false and isDeeplink taken from hasDeeplink.
     */
    private fun navigateToDeeplinkCheck(intent: StartupNavigation.OpenHome) {
        val route = MainRoute(
            autoLoginNavigation = !intent.isComingFromTemplate,
            shouldShowEmailNotification = intent.deeplinkNavigation == DeeplinkNavigation.None,
            isDeeplink = intent.deeplinkNavigation.hasDeeplink,
        )
        navigateToRoute(route)
    }

    private fun navigateToHome() {
        navigateToRoute(KidsMainRoute)
    }

    /**
     * This navigates without popUpTo, so any startup destination stays below the notice screen.
     */
    private fun navigateToLanding() {
        fragment.findNavController().navigate(PrivacyAgreementNoticeRoute)
    }

    /**
     * WhosWatchingNavigator builds the route from the event's flags. This class only adds the
     * startup-popping step.
     */
    private fun navigateToWhosWatchingRoute(navigationIntent: StartupNavigation.OpenWhosWatching) {
        val newRoute = whosWatchingRouteCreator.createDestination(
            notification = navigationIntent.notification,
            isComingFromTemplate = navigationIntent.isComingFromTemplate,
            isComingFromAuthJourney = navigationIntent.isComingFromAuthJourney,
            isKidsPlayableContent = navigationIntent.isKidsPlayableContent,
            abortIfFailover = navigationIntent.abortIfFailover,
            deeplinkNavigation = navigationIntent.deeplinkNavigation,
        )
        navigateToRoute(newRoute)
    }

    private fun navigateToProfiles(navigationIntent: StartupNavigation.OpenYourProfiles) {
        val deeplinkNavigation = navigationIntent.deeplinkNavigation
        val isKidsPlayableContent = navigationIntent.isKidsPlayableContent
        val isAbortIfFailover = navigationIntent.abortIfFailover

        // The two routes take the same values, but the failover flag is named
        // shouldAbortIfFailover on the Compose route and abortIfFailover on the legacy one.
        val route = if (featureFlags.isEnabled(FeatureFlag.ProfilesCompose)) {
            ProfilesComposeRoute(
                isKidsPlayableContent = isKidsPlayableContent,
                shouldAbortIfFailover = isAbortIfFailover,
                deeplinkNavigation = deeplinkNavigation,
            )
        } else {
            ProfilesRoute(
                isKidsPlayableContent = isKidsPlayableContent,
                abortIfFailover = isAbortIfFailover,
                deeplinkNavigation = deeplinkNavigation,
            )
        }
        navigateToRoute(route)
    }

    private fun finishWithResultOk() {
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    private fun finishWithResultOne() {
        activity.setResult(1)
        activity.finish()
    }

    /**
     * Only the event's deeplinkNavigation is handed to AuthenticationNavigator, which does the
     * actual navigation.
     */
    private fun handleAuthenticationJourney(navigationIntent: StartupNavigation.OpenAuthentication) {
        openAuthenticationJourney.navigate(navigationIntent.deeplinkNavigation)
    }

    /**
     * Failures inside the try, whether from the URL callback, Uri.parse or startActivity (for
     * example when no app handles the URI), are logged as warnings and not rethrown. The app then
     * stays where it is.
     */
    private fun launchForceUpdate() {
        try {
            val launchPartnerUpdateUrlIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(getPartnerUpdateUrlUseCase.invoke()),
            )
            activity.startActivity(launchPartnerUpdateUrlIntent)
        } catch (e: Exception) {
            Log.w(ErrorReport(), e) { "Error launching activity for force update" }
        }
    }

    /**
     * This navigates without popUpTo, so the startup destination remains under the template
     * screen.
     */
    private fun navigateToTemplateRoute(template: Template, deeplinkNavigation: DeeplinkNavigation, widgetSlug: String) {
        fragment.findNavController()
            .navigate(
                PaywallFixBillingRoute(
                    template = template,
                    deeplinkNavigation = deeplinkNavigation,
                    slug = widgetSlug,
                ),
            )
    }

    /**
     * Only NoAccessRoadblock and ServiceUnavailable lead anywhere. Any other template makes this
     * call do nothing.
     */
    private suspend fun dispatchTemplate(template: Template, deeplinkNavigation: DeeplinkNavigation) {
        if (template == Template.NoAccessRoadblock) {
            openBraviLorRoadblock(deeplinkNavigation)
        } else if (template == Template.ServiceUnavailable) {
            fragment.findNavController().navigate(ServiceUnavailableRoute)
        }
    }

    private suspend fun openBraviLorRoadblock(
        deeplinkNavigation: DeeplinkNavigation,
    ) {
        fragment.findNavController().apply {
            navigate(
                if (shouldOpenBraviLorRoadblockOffersUseCase.execute()) {
                    SectionedTemplateRoadblockOffersRoute(deeplinkNavigation = deeplinkNavigation)
                } else {
                    PaywallFixBillingRoute(
                        template = Template.NoAccessRoadblock,
                        deeplinkNavigation = deeplinkNavigation,
                        slug = getRoadblockSlugUseCase(),
                    )
                },
            )
        }
    }
    /**
     * route is typed Any, so the graph must accept the given object as a route. LegacyStartupRoute
     * and StartupRoute are both passed to the lookup, so either startup variant can be found.
     */
    private fun navigateToRoute(route: Any) {
        val controller = fragment.findNavController()

        val currentStartUpRoute = controller.findFirstValidRoute(LegacyStartupRoute::class, StartupRoute::class)

        // Removes the startup destination found on the back stack, if there is one.
        fragment.findNavController().navigate(
            route = route,
            navOptions = navOptions {
                // When the lookup returns null, no popUpTo is set and the new route is pushed on
                // top of the current back stack.
                if (currentStartUpRoute != null) {
                    popUpTo(currentStartUpRoute) {
                        inclusive = true
                    }
                }
            },
        )
    }
}
