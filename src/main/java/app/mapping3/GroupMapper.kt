package app.mapping3

import dto.GroupDto
import model.ContentType
import model.Group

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
