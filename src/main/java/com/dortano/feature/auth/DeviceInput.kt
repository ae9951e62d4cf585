/*
 * Holds a device's identifiers and type as one value that is compared by all three fields.
 */
package com.dortano.feature.auth

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class DeviceInput(
    val deviceMaId: String,
    val deviceId: String,
    val type: String
) {
    /**
     * Prints under the shared Input label rather than the class name.
     */
    override fun toString(): String =
        "Input(deviceMaId=$deviceMaId, deviceId=$deviceId, type=$type)"
}
