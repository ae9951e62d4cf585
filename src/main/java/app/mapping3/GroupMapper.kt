/*
 * Maps collection DTOs to Group models and badging DTOs to Badging2 models.
 */
package app.mapping3

import app.shortform.Collection2 as GroupDto
import app.catalog2.ContentType2 as ContentType
import app.catalog2.Collection2 as Group
import app.catalog2.Badging2
import app.catalog2.BadgingVideoFormats
import app.mapper5.toRenderHint
import app.shortform.Badging2 as Badging2Dto

/**
 * The content type is always Group, and the tenth argument is always null. The hero goes through
 * toReference, and links go through toArtwork.
 */
fun GroupDto.toGroup() = Group(
    id,
    ContentType.Group,
    title,
    slug,
    hero?.toReference(),
    sectionNavigation,
    segmentId,
    segmentName,
    renderHint?.toRenderHint(),
    null,
    pinned,
    links?.toArtwork()
)

/**
 * Each video format is rebuilt from its format and colour spaces. The format list and both badging
 * links stay null when missing.
 */
fun Badging2Dto.toGroup() = Badging2(audioTracks = audioTracks,
                                       videoFormats = videoFormats?.map { BadgingVideoFormats(it.videoFormat, it.colourSpaces) },
                                       availabilityTagline = availabilityTagline,
                                       tuneInBadging = tuneInBadging?.toLink(),
                                       upsellBadging = upsellBadging?.toId())
