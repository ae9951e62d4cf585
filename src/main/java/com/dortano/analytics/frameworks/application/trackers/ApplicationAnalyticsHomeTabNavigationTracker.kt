/*
 * Reports a payment-update click as an analytics action. handle dispatches on the PaymentEvent and
 * calls handleUpdatePaymentEvent. That method merges global context values with fixed home-screen
 * fields and sends them as "updateClick" through the ActionSender.
 */
package com.dortano.analytics.frameworks.application.trackers

import analytics2.ActionSender
import app.analytics.event.PaymentEvent
import com.dortano.analytics.api.AnalyticsField
import com.dortano.analytics.api.ContextDataProvider
import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.TypedEventHandler
import com.dortano.analytics.api.buildContextData

internal class ApplicationAnalyticsHomeTabNavigationTracker(
    private val applicationAnalyticsGlobalValuesProvider: ContextDataProvider,
    private val applicationFrameworkTrackers: ActionSender,
    private val analyticsInfoProvider: IdentifierProvider,
) : TypedEventHandler<PaymentEvent> {

    override suspend fun handle(event: PaymentEvent) {
        when (event) {
            // Only UpdatePaymentClick is matched here, and it always leads to one "updateClick"
            // action.
            PaymentEvent.UpdatePaymentClick -> handleUpdatePaymentEvent()
        }
    }

    private suspend fun handleUpdatePaymentEvent() {
        // Global values are added before the screen fields, so each action carries both.
        val adobeParams = buildContextData {
            // Global data
            addValues(applicationAnalyticsGlobalValuesProvider.collectContextValues())

            // Screen-specific data
            put(AnalyticsField.PageName, "${analyticsInfoProvider.getIdentifier()}:home")
            // Site section, both subsections and page type are hard-coded to "home". Only the page
            // name varies, through its identifier prefix, for example "<identifier>:home".
            put(AnalyticsField.SiteSection, "home")
            put(AnalyticsField.SubSection0, "home")
            put(AnalyticsField.SubSection1, "home")
            put(AnalyticsField.PageType, "home")
            // Link details is a single pipe-separated string with one empty segment between "home"
            // and "update".
            put(AnalyticsField.LinkDetails, "billing-update|home||update|click")
            put(AnalyticsField.PartnerStatus, "active")
        }

        applicationFrameworkTrackers.sendAction(
            action = "updateClick",
            data = adobeParams,
        )
    }
}
