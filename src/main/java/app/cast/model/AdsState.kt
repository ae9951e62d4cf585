/*
 * Immutable ad playback snapshot; defaults mean no ad playing and no ad positions.
 */
package app.cast.model

import kotlin.time.Duration

data class AdsState(
    val isPlayingAd: Boolean = false,
    val adPositions: List<Duration> = emptyList(),
    val adPlayingContentType: AssetKind? = null,
)
