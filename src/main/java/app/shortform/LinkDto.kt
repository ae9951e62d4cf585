/*
 * Models a catalogue item link as a SectionItem, adding an optional title, image, image template
 * and render hint.
 */
package app.shortform

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id is non-null, and the serial name marks this type when encoded polymorphically.
 */
@Serializable
@SerialName("CATALOGUE/ITEM_LINK")
data class LinkDto (
    override val id: String,
    val title: String?,
    override val slug: String?,
    val image: Image?,
    val imageTemplate: ImageTemplateDto?,
    override val sectionNavigation: String?,
    val renderHint: RenderHint?
) : SectionItem
