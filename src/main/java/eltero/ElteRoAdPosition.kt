/*
 * Playback offsets within the current ad and within its whole break, in milliseconds.
 */
package eltero

import ads.model3.AdBreak
import ads.model3.Ad

data class ElteRoAdPosition(
    val adPositionMillis: Long,
    val adBreakPositionMillis: Long,
    val ad: Ad,
    val adBreak: AdBreak,
)
