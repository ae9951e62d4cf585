/*
 * Converts a link DTO into the Link model with type Link.
 */
package app.mapping3

import app.catalog2.Link
import app.catalog2.ContentType2
import app.shortform.LinkDto

/**
 * image, imageTemplate and renderHint go through their own mappers only when non-null.
 */
fun LinkDto.toLinkItemModel(): Link = Link(
    id = this.id,
    type = ContentType2.Link,
    title = this.title,
    slug = this.slug,
    image = this.image?.toCredit(),
    imageTemplate = this.imageTemplate?.toImageTemplate(),
    sectionNavigation = this.sectionNavigation,
    renderHint = this.renderHint?.toRenderHintModel()
)
