/*
 * Serializable set of subtitle display settings: character colour, size, font style, opacity and
 * edge attributes and colour, plus background and window colour and opacity, each held as a
 * nullable string.
 */
package legacy.entity

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Instrumented
@Serializable
@SerialName("com.dortano.feature.profiles.legacy.entity.LegacySubtitleDetailsEntity")
data class LegacySubtitleDetailsEntity(
    val characterColour: String?,
    val characterSize: String?,
    val fontStyle: String?,
    val characterOpacity: String?,
    val characterEdgeAttributes: String?,
    val characterEdgeColour: String?,
    val backgroundColour: String?,
    val backgroundOpacity: String?,
    val windowColour: String?,
    val windowOpacity: String?
)
