/*
 * Serializable holder for an optional upsell enabled flag; input without enabled decodes with it
 * null.
 */
package app.playback.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Instrumented
@Serializable
@SerialName("com.galratec.backend.playback.dto.common.UpsellBadgingDto")
internal data class UpsellBadgingDto(
    val enabled: Boolean? = null
)
