/*
 * Models a call-to-action notification event: required text plus optional mobile and tablet
 * background strings.
 */
package com.dortano.feature.channels.ui

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed class CtaNotificationEvent {
    @Instrumented
    data class CtaNotification(
        val backgroundMobile: String?,
        val backgroundTablet: String?,
        val text: String
    ) : CtaNotificationEvent()
}
