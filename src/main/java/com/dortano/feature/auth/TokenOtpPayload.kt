/*
 * Holds a token and a one-time code; its fields and printed form match TokenOtpInput.
 */
package com.dortano.feature.auth

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class TokenOtpPayload(
    val token: String,
    val otp: String
) {
    /**
     * Printed with the Input label, not the class name.
     */
    override fun toString(): String = "Input(token=$token, otp=$otp)"
}
