/*
 * Pairs a token with a one-time code as one value that is compared by both fields.
 */
package com.dortano.feature.auth

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class TokenOtpInput(
    val token: String,
    val otp: String
) {
    /**
     * Gives the same printed form as TokenOtpPayload.
     */
    override fun toString(): String = "Input(token=$token, otp=$otp)"
}
