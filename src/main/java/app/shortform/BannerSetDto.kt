/*
 * Serializable model of a banner collection, in which every field except id may be null.
 */
package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name replaces the class name in encoded output, including as the type discriminator
 * under polymorphism.
 */
@Serializable
@SerialName("CATALOGUE/COLLECTION/BANNER")
data class BannerSetDto(
    override val id : String,
    val sectionNavigation: String?,
    val banners: List<BannerDto>?,
    val pinned: Boolean?,
    val slug: String?,
    val title: String?,
    val renderHint: RenderHint?
) : IdentifiableDto
