/*
 * Serializable holder of an optional video format string and colour space list; either field may
 * be absent from input and then decodes as null.
 */
package app.playback.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Instrumented
@Serializable
@SerialName("com.galratec.backend.playback.dto.common.VideoFormatDto")
internal data class VideoFormatDto(
    val videoFormat: String? = null,
    val colourSpaces: List<String>? = null
)
