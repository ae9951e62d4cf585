/*
 * Opens the fix-billing paywall from a fragment by pushing a PaywallFixBillingRoute onto that
 * fragment's navigation controller. The route carries the caller's slug, the FixBilling template
 * and no deep-link navigation.
 */
package com.galratec.navigation.ui.navigator.common

import androidx.fragment.app.Fragment
import app.bootstrap.navigateTo
import com.galratec.navigation.ui.navigator.findNavController
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.deeplinks.DeeplinkNavigation
import com.dortano.feature.template.ui.models.Template
import navigation.template.PaywallFixBillingRoute

@Instrumented
class FixBillingNavigator(
    private val fragment: Fragment,
) {
    /**
     * The slug is forwarded exactly as given, with no check for blank values.
     */
    fun navigateToFixBilling(slug: String) {
        val navController = fragment.findNavController()
        navController.navigateTo(
            route =
                PaywallFixBillingRoute(
                    deeplinkNavigation = DeeplinkNavigation.None,
                    template = Template.FixBilling,
                    slug = slug,
                ),
        )
    }
}
