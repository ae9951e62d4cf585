/*
 * Handles MyAccountNavigationEvent values from the account screen. handleNavigation turns each
 * event into one of three things: a NavController route through the generic navigateTo helper, an
 * up navigation, or an external ACTION_VIEW intent for the web purchase and cancel-subscription
 * URLs. Routes are built from fixed positional arguments, with only a slug or allowDowngrade taken
 * from the event. The fragment starts the web purchase activity, and the injected context starts
 * the deeplink activity.
 */
package com.galratec.navigation.ui.navigator

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.bootstrap.navigateTo
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.myaccount.ui.MyAccountNavigationEvent
import com.dortano.feature.ixvirix.ui.IxviRixPageName
import com.dortano.feature.ixvirix.ui.model.AddOnPanelType
import com.dortano.feature.ixvirix.ui.model.IxviRixSection
import com.dortano.feature.ixvirix.ui.model.PostPurchaseDestination
import com.dortano.feature.template.ui.models.Template
import com.dortano.ui.arch.NavigationHandler
import downloads.navigation.DownloadsRoute
import app.konami.KonamiRoute
import app.ixvirix.AddOnPanelRoute
import app.ixvirix.IxviRixRoute
import navigation.template.PaywallFixBillingRoute

@Instrumented
internal class MyAccountNavigator(
    private val fragment: Fragment,
    private val context: Context,
) : NavigationHandler<MyAccountNavigationEvent> {

    private fun navigateUp() {
        fragment.findNavController().navigateUp()
    }

    /**
     * A generic wrapper, so any non-null route object can be passed to the NavController's
     * navigateTo extension.
     */
    private fun <T : Any> navigateTo(route: T) {
        fragment.findNavController().navigateTo(route)
    }

    /**
     * Only the slug comes from the event. The other arguments are fixed: DeeplinkNavigation.None,
     * Template.FixBilling and null.
     */
    private fun navigateToFixBilling(navigationIntent: MyAccountNavigationEvent.NavigateToFixBillingPage) {
        navigateTo(
            PaywallFixBillingRoute(
                DeeplinkNavigation.None,
                Template.FixBilling,
                null,
                navigationIntent.slug
            )
        )
    }

    /**
     * A null url gives an intent with no data URI, and the intent is started from the fragment.
     */
    private fun openUrl(url: String?) {
        val intent = Intent(
            Intent.ACTION_VIEW,
            url?.toUri()
        )
        fragment.startActivity(intent)
    }

    /**
     * Only allowDowngrade varies. The panel type is always AddOnPickerPanel, and the panel closes
     * after purchase.
     */
    private fun navigateToAddOnPicker(allowDowngrade: Boolean) {
        navigateTo(
            AddOnPanelRoute(
                false,
                AddOnPanelType.AddOnPickerPanel,
                PostPurchaseDestination.Close,
                null,
                null,
                allowDowngrade
            )
        )
    }

    private fun openDeeplink(deeplinkUrl: String) {
        // This is started from the injected context rather than the fragment, and an
        // ActivityNotFoundException is caught, so a missing handler does not propagate.
        try {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, deeplinkUrl.toUri())
            )
        } catch (e: ActivityNotFoundException) {
            // No installed app handles this URL; nothing is opened.
        }
    }

    private fun navigateToPlanSelection() {
        // This opens DownloadsRoute and is reached from the Downloads event.
        navigateTo(DownloadsRoute)
    }

    private fun navigateToPurchaseFlow() {
        // This opens KonamiRoute and is reached from the Konami event.
        navigateTo(KonamiRoute)
    }

    private fun navigateToMyAccountIxviRix() {
        // The page is always MyAccount, with no section and no deeplink, whatever the event
        // carries.
        navigateTo(
            IxviRixRoute(
                null,
                IxviRixPageName.MyAccount,
                IxviRixSection.None,
                false,
                null,
                null,
                DeeplinkNavigation.None
            )
        )
    }

    private fun unsupportedLegacyRsn() {
        TODO(reason = "delete legacy RSN code  https://issues.example/browse/MOB-45260")
    }

    override suspend fun handleNavigation(navigationIntent: MyAccountNavigationEvent) {
        when (navigationIntent) {
            // NavigateBack is matched by equality and uses navigateUp, not popBackStack as the
            // other navigators do.
            MyAccountNavigationEvent.NavigateBack -> navigateUp()

            is MyAccountNavigationEvent.NavigateToWebPurchase -> openUrl(navigationIntent.url)

            is MyAccountNavigationEvent.NavigateToFixBillingPage -> {
                navigateToFixBilling(navigationIntent)
            }

            is MyAccountNavigationEvent.RsnZipCode -> unsupportedLegacyRsn()

            is MyAccountNavigationEvent.AddOnPanel -> {
                navigateToAddOnPicker(navigationIntent.allowDowngrade)
            }

            is MyAccountNavigationEvent.IxviRix -> navigateToMyAccountIxviRix()

            is MyAccountNavigationEvent.Downloads -> navigateToPlanSelection()

            is MyAccountNavigationEvent.Konami -> navigateToPurchaseFlow()

            is MyAccountNavigationEvent.CancelSubscriptionDeeplink -> {
                openDeeplink(navigationIntent.deeplinkUrl)
            }
        }
    }
}
