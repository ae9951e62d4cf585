/*
 * Converts a menu link DTO into the MenuLink model with content type MenuLink.
 */
package app.mapping3

import app.catalog2.ContentType2
import app.catalog2.MenuLink
import app.shortform.MenuLinkDto

/**
 * The images list and the single image both go through toCredit, the single image only when
 * non-null.
 */
fun MenuLinkDto.toMenuLinkModel(): MenuLink = MenuLink(
    id = this.id,
    contentType = ContentType2.MenuLink,
    title = this.title,
    slug = this.slug,
    location = this.location,
    sectionNavigation = this.sectionNavigation,
    images = this.images.map { it.toCredit() },
    image = this.image?.toCredit(),
    styleMap = this.styleMap
)
