/*
 * Pairs an email address with a device id as one value that is compared by both fields.
 */
package com.dortano.feature.auth

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class EmailInput(
    val email: String,
    val deviceId: String
) {
    /**
     * Uses the generic Input label, like the other input classes.
     */
    override fun toString(): String = "Input(email=$email, deviceId=$deviceId)"
}
