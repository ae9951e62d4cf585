package com.sky.core.player.sdk.playerEngine.playerBase.adbreakmanager

import ads.model3.AdBreak
import eltero.AdBreakSource

/**
 * Extends AdBreakSource with a callback for marking an ad break as watched.
 */
interface SSAIAdBreakManager : AdBreakSource {
    fun onAdBreakWatched(watchedAdBreak: AdBreak)
}
