/*
 * Copies an AudioTrackDto's language and formats, in that order, into an AudioTrack2.
 */
package app.mapping3

import app.catalog2.AudioTrack2
import app.shortform.AudioTrackDto

fun AudioTrackDto.toTitleRef(): AudioTrack2 = AudioTrack2(
    language,
    formats,
)
