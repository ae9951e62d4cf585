/*
 * Builds a text saying that seeking from the controller's seekStart to seekTo will pass the given
 * enforced ad breaks, with their count and list.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.AdBreakData

internal class SeekPastBreaksMessage(
    private val sessionController: SessionControllerImpl,
    private val seekTo: Long,
    private val breaks: List<AdBreakData>
) : () -> String? {
    override fun invoke(): String? = getMessage()

    fun getMessage(): String? {
        return "Seeking from ${sessionController.seekStart} to $seekTo will seek past ${breaks.size} enforced break(s): $breaks"
    }

}
