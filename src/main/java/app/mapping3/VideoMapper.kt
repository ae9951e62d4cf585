/*
 * Copies fifteen render hint fields by position into a RenderHint, so their order must match its
 * constructor.
 */
package app.mapping3

import dto.RenderHintDto
import model.RenderHint

fun RenderHintDto.toVideo() = RenderHint(
    videoId,
    title,
    description,
    url,
    format,
    duration,
    language,
    aspectRatio,
    resolution,
    encoding,
    provider,
    thumbnailUrl,
    drmType,
    subtitlesUrl,
    audioTrack
)
