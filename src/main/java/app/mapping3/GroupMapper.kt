package app.mapping3

import dto.GroupDto
import model.ContentType
import model.Group
import app.catalog2.Badging2
import app.shortform.Badging2Dto

/**
 * The content type is always Group, and null nested fields stay null.
 */
fun GroupDto.toGroup() = Group(
    id,
    ContentType.Group,
    title,
    slug,
    reference?.toReference(),
    subtitle,
    imageUrl,
    backgroundColor,
    video?.toVideo(),
    items?.map { it.toGroupItem() },
    featured,
    artwork?.toArtwork()
)

/**
 * The title is taken from labels. Nested image and logo info are mapped only when present.
 */
fun Badging2Dto.toGroup() = Badging2(title = labels,
                                       categories = categories?.map { it.toCategoryModel() },
                                       date = date,
                                       image = image?.toLink(),
                                       logoInfo = logoInfo?.toId())
