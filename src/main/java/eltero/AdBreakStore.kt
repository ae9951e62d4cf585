/*
 * Holds the map from each mapped Helio break to its source AdBreak, and finds source breaks by the
 * Helio break's id.
 */
package eltero

import ads.model3.AdBreak
import com.comcast.helio.ads.HelioAdBreak

internal sealed class AdBreakStore : AdBreakRepository {
    protected var adBreakMap: Map<HelioAdBreak, AdBreak> = mutableMapOf()

    override fun findAdBreak(adBreakId: String): AdBreak? {
        return adBreakMap.entries
            .filter { it.key.id == adBreakId }
            .map { it.value }
            .firstOrNull()
    }
}
