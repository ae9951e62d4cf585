/*
 * Carries a token, device id, one-time code and type as one value that is compared by all four
 * fields.
 */
package com.dortano.feature.auth

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class OtpInput(
    val token: String,
    val deviceId: String,
    val otp: String,
    val type: String
) {
    /**
     * Printed under the generic Input label, not the class name.
     */
    override fun toString(): String =
        "Input(token=$token, deviceId=$deviceId, otp=$otp, type=$type)"
}
