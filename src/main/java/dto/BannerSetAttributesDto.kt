/*
 * Carries nullable banner-set attributes for kotlinx serialization under a fixed serial name
 * rather than the Kotlin class name.
 */
package dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.backend.atom.dto.BannerSetAttributesDto")
data class BannerSetAttributesDto(
    val pinned: Boolean?,
    val renderHint: RenderHint?,
    val sectionNavigation: String?,
    val slug: String?,
    val title: String?
)
