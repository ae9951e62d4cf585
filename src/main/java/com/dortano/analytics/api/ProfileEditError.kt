/*
 * Closed set of profile-edit errors with fixed string values; the two PIN security errors forward
 * an optional id and message into the shared errorId and errorMessage fields.
 */
package com.dortano.analytics.api

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed class ProfileEditError(val value: String, val errorId: String? = null, val errorMessage: String? = null) {
    /**
     * Has no details, so errorId and errorMessage stay null.
     */
    @Instrumented
    data object ProfileEditPinMatchError :
        ProfileEditError(value = "profile-edit-pin-match-error")

    @Instrumented
    data class ProfilePinNewSecurityError(
        val id: String?,
        val message: String?
    ) : ProfileEditError(value = "profile-pin-new-error", errorId = id, errorMessage = message)

    @Instrumented
    data class ProfilePinChangeSecurityError(
        val id: String?,
        val message: String?
    ) : ProfileEditError(value = "profile-pin-change-error", errorId = id, errorMessage = message)
}
