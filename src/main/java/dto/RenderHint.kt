package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Render hints of a catalogue item as sent on the wire: every hint arrives as optional text, so
 * flags such as hideLogo or autoplay are strings and any member may be absent.
 */
@Serializable
@SerialName("com.dortano.backend.atom.dto.RenderHintDto")
data class RenderHint(
    @SerialName("autoplay")
    val autoPlay: String? = null,
    val groupTemplate: String? = null,
    val hideLogo: String? = null,
    val hideTitle: String? = null,
    val interaction: String? = null,
    val orientation: String? = null,
    val secondaryNavigation: String? = null,
    val showIfKidsProfile: String? = null,
    val sort: String? = null,
    val style: String? = null,
    val template: String? = null,
    val viewAll: String? = null
)
