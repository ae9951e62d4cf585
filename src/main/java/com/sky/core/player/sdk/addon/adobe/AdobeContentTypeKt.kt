/*
 * Maps the player's content types onto the Adobe ones and tells linear from on-demand Adobe types.
 * The when in toContentType has no else branch, so a new ContentType2 value won't compile until it
 * gets a mapping.
 */
package com.sky.core.player.sdk.addon.adobe

import playback2.ContentType2 as ContentType

/**
 * Only Live, Linear and ExclusiveChannel return true; Vod, Movie and every other value return
 * false.
 */
fun AdobeContentType.isLinear(): Boolean =
    this == AdobeContentType.Live ||
            this == AdobeContentType.Linear ||
            this == AdobeContentType.ExclusiveChannel

fun ContentType.toContentType(): AdobeContentType {
    return when (this) {
        ContentType.Vod -> AdobeContentType.Vod
        ContentType.Live -> AdobeContentType.Live
        ContentType.Linear -> AdobeContentType.Linear
        ContentType.ExclusiveChannel -> AdobeContentType.ExclusiveChannel
        ContentType.FullEpisodePlayer -> AdobeContentType.FullEpisodePlayer
        ContentType.Movie -> AdobeContentType.Movie
        ContentType.ShortForm -> AdobeContentType.ShortForm
        // Preview has no Adobe value of its own, so it is reported as Trailer, which sends
        // "trailer".
        ContentType.Preview -> AdobeContentType.Trailer
        ContentType.FullEventReplay -> AdobeContentType.FullEventReplay
        ContentType.VerticalClip -> AdobeContentType.VerticalClip
    }
}
