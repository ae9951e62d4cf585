package com.sky.core.player.sdk.playerEngine.playerBase.adbreakmanager

import com.sky.core.player.addon.common.ads.AdBreakData

/**
 * The SSAI ad break manager: keeps the stream's SSAI-modified ad breaks and marks them watched.
 */
internal interface SSAIAdBreakManager : AdBreakManager {
    /** Replaces the stored ad break with the same identifier by [watchedAdBreak]. */
    fun markSsaiAdBreakAsWatched(watchedAdBreak: AdBreakData)
}
