/*
 * Models one advisory entry for kotlinx serialization.
 */
package app.playback.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only group is required; the other fields default to null when the input omits them.
 */
@Serializable
@SerialName("com.galratec.backend.playback.dto.common.AdvisoryDto")
@Instrumented
data class AdvisoryDto(
    val group: Int,
    val id: String? = null,
    val pictogram: String? = null,
    val rank: Int? = null,
    val terms: List<AdvisoryTermDto>? = null,
)
