/*
 * Defines the payment analytics events; currently one singleton for the update-payment click.
 */
package app.analytics.event

import com.dortano.analytics.api.AnalyticsEvent

sealed class PaymentEvent: AnalyticsEvent {
    data object UpdatePaymentClick: PaymentEvent()
}
