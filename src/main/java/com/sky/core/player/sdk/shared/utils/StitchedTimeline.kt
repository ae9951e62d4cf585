/*
 * Mutable seek result: content offset, in-advert flag and one reused advert record that starts
 * with default values.
 */
package com.sky.core.player.sdk.shared.utils

internal class StitchedTimeline {
    var contentOffset: Long = 0L
    var inAdvert: Boolean = false
    val currentAdvert = StitchedAdvert().apply {
        offsetWithinAd = 0L
        offsetWithinAdBreak = 0L
        ad = defaultAd
        adBreak = defaultAdBreak
    }
}
