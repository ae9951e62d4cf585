/*
 * Supplies the paywall widget for legacy templates. loadWidget fetches it through the use case
 * only for the Paywall template, and execute does nothing.
 */
package com.dortano.feature.template.ui.legacy.commands

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.template.ui.legacy.LegacyTemplateFragment
import com.dortano.feature.template.ui.models.Template
import com.dortano.feature.template.usecase.GetPaywallWidgetUseCase
import app.navigation.route.LegacyAlriVan

@Instrumented
internal class PaywallCommand(
    private val getPaywallWidgetUseCase: GetPaywallWidgetUseCase,
) : TemplateCommand {
    override suspend fun loadWidget(
        template: Template,
        requiredContentSegments: List<String>,
    ): LegacyAlriVan? {
        // Any other template yields null without calling the use case.
        return if (template != Template.Paywall) {
            null
        } else {
            // The required content segments are passed unchanged as the use case's parameters.
            val params = GetPaywallWidgetUseCase.Params(requiredContentSegments)
            getPaywallWidgetUseCase(params)
        }
    }

    override fun execute(fragment: LegacyTemplateFragment) {
        // The paywall needs no action here.
    }
}
