/*
 * Defines the recovery-code analytics events: two singleton page-load and click events that print
 * their bare names, and an error event. The error event's code and message are nullable but must
 * be passed explicitly.
 */
package app.analytics.event

import com.dortano.analytics.api.AnalyticsEvent

sealed class RecoveryCodeEvent : AnalyticsEvent {
    data object RecoveryCodeInputPageLoad : RecoveryCodeEvent() {
        override fun toString(): String {
            return "RecoveryCodeInputPageLoad"
        }
    }
    data object RecoveryCodeContinueCtaClick : RecoveryCodeEvent() {
        override fun toString(): String {
            return "RecoveryCodeContinueCtaClick"
        }
    }
    data class RecoveryCodeError(
        val errorCode: String?,
        val errorMessage: String?,
    ) : RecoveryCodeEvent() {
        /**
         * A null message prints as errorMessage=null.
         */
        override fun toString(): String {
            return "RecoveryCodeError(errorCode=$errorCode, errorMessage=$errorMessage)"
        }
    }
}
