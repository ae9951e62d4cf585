/*
 * Describes a device by optional text properties; it is serializable, and each property defaults
 * to null when absent.
 */
package com.sky.core.player.sdk.common

import com.newrelic.agent.android.instrumentation.Instrumented
import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
@Instrumented
data class DeviceInfo(
    val description: String? = null,
    val manufacturer: String? = null,
    val model: String? = null,
    val device: String? = null,
    val product: String? = null
)
