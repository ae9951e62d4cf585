/*
 * Serializable image description whose fields are all nullable, so each can decode as null.
 */
package app.shortform

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.sections.dto.ImageDto")
@Instrumented
data class ImageDto(
    val type: String?,
    val url: String?,
    val area: String?,
    @SerialName("renderHint") val renderHintDto: RenderHint?,
    val typesUsed: List<String>?,
    val styleMap: String?,
)

typealias Image = ImageDto
