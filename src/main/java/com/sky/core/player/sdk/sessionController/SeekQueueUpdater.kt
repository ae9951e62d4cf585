/*
 * Builds the engine's seek queue from the ad break start times plus the seek target, then asks the
 * player engine item to update it and seek.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.AdBreakData
import kotlin.Pair
import kotlin.Unit

class SeekQueueUpdater(
    private val adBreaks: List<AdBreakData>,
    private val seekPosition: Long,
    private val controller: SessionControllerImpl,
    private val forceSeek: Boolean
) : () -> Unit {
    override fun invoke() {
        val list: MutableList<Pair<Long, Boolean>> = mutableListOf()
        // Ad break starts go first, each marked true; for example, breaks at 1000 and 5000 with a
        // seek to 8000 give (1000,true), (5000,true), then the seek entry.
        list.addAll(adBreaks.map { Pair(it.startTime, true) })
        list.add(
            Pair(
                seekPosition,
                controller.isSeekAroundAdBreak(seekPosition) || forceSeek
            )
        )
        controller.playerEngineItem.updateSeekQueueAndSeek(list)
    }
}
