/*
 * A predicate that is true for ad breaks with an empty ads list, shared through one reusable
 * instance.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.AdBreakData

class EmptyAdBreakFilter : (AdBreakData) -> Boolean {
    override fun invoke(adBreak: AdBreakData) = adBreak.ads.isEmpty()

    companion object {
        val instance = EmptyAdBreakFilter()
    }
}
