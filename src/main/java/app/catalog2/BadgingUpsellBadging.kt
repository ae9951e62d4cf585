/*
 * Serializable flag, under a fixed serial name, recording whether upsell badging is enabled.
 */
package app.catalog2

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.galratec.core.unique.BadgingUpsellBadging")
@Instrumented
data class BadgingUpsellBadging(
    val enabled: Boolean
)
