/*
 * Carries out navigation events from the roadblock offers template. handleNavigation maps each
 * NavigationEvent to one private helper. The IxviRix and My Account screens are pushed as routes
 * on the fragment's NavController, and a web purchase opens the URL in an external app. Back pops
 * the stack and closes the activity when nothing is left. The held notification controller is used
 * only when no app can open a URL.
 */
package com.galratec.navigation.ui.navigator

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.ixvirix.IxviRixRoute
import com.galratec.feature.template.roadblockoffers.NavigationEvent
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.myaccount.ui.model.MyAccountTabOptions
import com.dortano.feature.ixvirix.ui.IxviRixInitialFocusState
import com.dortano.feature.ixvirix.ui.IxviRixPageName
import com.dortano.feature.ixvirix.ui.model.IxviRixSection
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.labels.LabelStringIds
import inappnotifications.NotificationController
import logging.Log2
import app.report.ErrorReport
import navigation.routes.MyAccountRoute

@Instrumented
class RoadblockOffersNavigator(
    private val fragment: Fragment,
    private val inAppNotificationEvents: NotificationController,
) : NavigationHandler<NavigationEvent> {

    /**
     * The event subtype alone picks the helper, and only NavigateToIxviRix and
     * NavigateToWebPurchase pass data along.
     */
    override suspend fun handleNavigation(navigationIntent: NavigationEvent) {
        when (navigationIntent) {
            is NavigationEvent.NavigateToIxviRix ->
                openIxviRix(
                    pageFrom = navigationIntent.pageFrom,
                    deeplinkNavigation = navigationIntent.deeplinkNavigation,
                    initialFocusState = navigationIntent.initialFocusState,
                )
            is NavigationEvent.NavigateToMyAccount -> openMyAccount()
            is NavigationEvent.NavigateToWebPurchase -> openUrl(navigationIntent.url)
            is NavigationEvent.NavigateBack -> handleBackNavigation()
        }
    }

    private fun handleBackNavigation() {
        val navController = fragment.findNavController()
        // The flag is written to the previous entry before popping. The screen returned to can
        // read it from its saved state and tell the exit came from the template.
        navController.previousBackStackEntry?.apply {
            savedStateHandle["isComingFromTemplate"] = true
        }
        // popBackStack returns false when there is nothing to pop, so finished is true only when
        // this was the last destination. In that case the hosting activity is closed, and nothing
        // happens if the fragment has no activity.
        val finished = !navController.popBackStack()
        if (finished) {
            fragment.activity?.finish()
        }
    }

    /**
     * Always passes MyAccountTabOptions.None, whatever screen sent the event.
     */
    private fun openMyAccount() {
        fragment.findNavController().navigate(
            MyAccountRoute(tabOptions = MyAccountTabOptions.None),
        )
    }

    private fun openIxviRix(
        pageFrom: IxviRixPageName,
        deeplinkNavigation: DeeplinkNavigation,
        initialFocusState: IxviRixInitialFocusState,
    ) {
        // Positional nulls fill the unnamed IxviRixRoute parameters. The section is fixed to
        // None and isUpsellJourney to false.
        fragment.findNavController().navigate(
            IxviRixRoute(
                null,
                pageFrom = pageFrom,
                ixviRixSection = IxviRixSection.None,
                isUpsellJourney = false,
                null,
                null,
                deeplinkNavigation = deeplinkNavigation,
                initialFocusState = initialFocusState,
            ),
        )
    }

    private fun openUrl(destination: String) {
        // Open external web page
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(destination))
        // If the fragment has no activity, the elvis returns out of openUrl and nothing is opened
        // or reported. resolveActivity returns null when no installed app handles ACTION_VIEW for
        // the parsed URI.
        intent.resolveActivity(fragment.activity?.packageManager ?: return).also {
            if (it != null) {
                fragment.startActivity(intent)
            } else {
                // The fallback shows an error notification with the noAppToOpenUrl label, and the
                // user stays on the current screen.
                inAppNotificationEvents.showNotification(
                    notification = InAppNotification(
                        icon = InAppNotification.Icon.Error,
                        message = InAppNotification.Label.StringResource(
                            label = LabelStringIds.noAppToOpenUrl,
                        ),
                    ),
                )
                // The URL is logged at info level, not as an error, under the
                // SamsungPurchaseJourney tag.
                Log2.info(
                    ErrorReport(),
                    message = { "No app found to handle the intent to open url: $destination" },
                    tag = "SamsungPurchaseJourney",
                )
            }
        }
    }
}
