/*
 * Turns a Markers value into intro and recap ranges, using each skip point as the range's end.
 */
package com.dortano.player.helper

import app.playback.PlaybackItem.Metadata.Markers

internal fun Markers.getIntroRange(): MarkerRange.IntroRange? = mapIntroRange()

internal fun Markers.getRecapRange(): MarkerRange.RecapRange? = mapRecapRange()

// A range exists only when all three of its marker points are present
private fun Markers.mapIntroRange(): MarkerRange.IntroRange? = MarkerRange.IntroRange(
    start = this.startOfIntro ?: return null,
    hideAt = this.hideSkipIntro ?: return null,
    endAt = this.skipPointIntro ?: return null,
)

/**
 * The Elvis returns are evaluated in argument order, so the constructor never runs with a missing
 * point. skipPointRecap becomes the range's endAt.
 */
private fun Markers.mapRecapRange(): MarkerRange.RecapRange? = MarkerRange.RecapRange(
    start = this.startOfRecap ?: return null,
    hideAt = this.hideSkipRecap ?: return null,
    skipTo = this.skipPointRecap ?: return null,
)
