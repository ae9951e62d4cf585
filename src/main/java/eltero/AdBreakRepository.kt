/*
 * Extends the ad break source with lookup of a break by its id.
 */
package eltero

import ads.model3.AdBreak

sealed interface AdBreakRepository : AdBreakSource {
    fun findAdBreak(adBreakId: String): AdBreak?
}
