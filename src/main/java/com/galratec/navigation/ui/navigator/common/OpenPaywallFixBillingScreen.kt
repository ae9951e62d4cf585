/*
 * Sends a fragment to the fix-billing paywall. The route pairs the fixed FixBilling template with
 * a slug read from the startup configuration. The single suspend entry point switches to the main
 * dispatcher before it navigates.
 */
package com.galratec.navigation.ui.navigator.common

import androidx.fragment.app.Fragment
import com.galratec.navigation.ui.navigator.findNavController
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.template.ui.models.Template
import app.bootstrap.navigateTo
import navigation.template.PaywallFixBillingRoute
import kotlinx.coroutines.withContext
import provider.ConfigsProvider

@Instrumented
class OpenPaywallFixBillingScreen(
    private val fragment: Fragment,
    private val configs: ConfigsProvider,
    private val dispatcherProvider: DispatcherProvider
) {

    suspend operator fun invoke() {
        // Navigation runs on the main dispatcher, so callers may invoke this from any coroutine
        // context.
        withContext(dispatcherProvider.main()) {
            fragment.findNavController().navigateTo(
                PaywallFixBillingRoute(
                    template = Template.FixBilling,
                    slug = configs.get().startup.templates.fixBilling
                )
            )
        }
    }
}
