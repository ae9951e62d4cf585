/*
 * Contract for holding a list of ad breaks that can be replaced or cleared.
 */
package eltero

import ads.model3.AdBreak

sealed interface AdBreakSource {
    val adBreaks: List<AdBreak>

    fun setAdBreaks(adBreaks: List<AdBreak>)
    fun resetAdBreaks()
}
