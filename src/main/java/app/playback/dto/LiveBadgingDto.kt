/*
 * Serializable live badge with an optional message and integer value.
 */
package app.playback.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null when absent.
 */
@Serializable
@SerialName("com.galratec.backend.playback.dto.common.LiveBadgingDto")
@Instrumented
data class LiveBadgingDto(
    val message: String? = null,
    val value: Int? = null,
)
