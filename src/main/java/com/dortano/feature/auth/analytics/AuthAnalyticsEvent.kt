/*
 * Defines the closed set of auth analytics events; the account-finalization events record whether
 * the account is an email partial account, and the error event also carries a code and reason.
 */
package com.dortano.feature.auth.analytics

import com.dortano.analytics.api.AnalyticsEvent

sealed interface AuthAnalyticsEvent : AnalyticsEvent {
    data class FinalizeAccountCtaClicked(val isEmailPartialAccount: Boolean) : AuthAnalyticsEvent
    data class PageLoad(val isEmailPartialAccount: Boolean) : AuthAnalyticsEvent
    data class FinalizeAccountError(
        val isEmailPartialAccount: Boolean,
        val errorCode: String,
        val reason: String,
    ) : AuthAnalyticsEvent
    data object FinalizeAccountSuccess : AuthAnalyticsEvent
}
