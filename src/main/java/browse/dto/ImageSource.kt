package browse.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A browse item's render hint as the browse API sends it (the kotlinx form of
 * com.dortano.backend.browse.dto.RenderHintDto, under the name the browse DTOs and mappers use).
 * Every hint is nullable; the mappers choose the defaults.
 */
@Serializable
@SerialName("com.dortano.backend.browse.dto.RenderHintDto")
data class ImageSource(
    val orientation: String?,
    val template: String?,
    val groupTemplate: String?,
    val subTemplate: String?,
    val viewAll: Boolean?,
    val hideTitle: Boolean?,
    val hideLogo: Boolean?,
    val sort: Boolean?,
    val autoplay: Boolean?,
    val showIfKidsProfile: Boolean?,
    val interaction: Boolean?,
    val secondaryNavigation: Boolean?,
    val numberedRail: Boolean?,
    val style: String?,
    val title: String?,
    val eyebrow: String?,
    val tileMetadataArea: String?,
    val ctaSet: String?,
    val contextMenuCtaSet: String?,
    val imageTemplate: String?,
)
