/*
 * Supplies the playback position for bookmarking: linear and single live event types give null,
 * while other types read the state machine's current position and report it as a bookmark first.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.common.ovp.PlaybackType

class PlaybackPositionCallback(
    private val type: PlaybackType,
    private val controller: SessionControllerImpl
) : () -> Int? {
    override fun invoke(): Int? =
        when (type) {
            PlaybackType.Linear, PlaybackType.SingleLiveEvent -> null
            PlaybackType.Download, PlaybackType.Clip, PlaybackType.Preview, 
            PlaybackType.VOD, PlaybackType.FullEventReplay -> {
                val position = controller.machine.currentState.playbackPosition()
                // A null position reaches the bookmark as null, not zero.
                controller.notifyOnBookmarkSet(position?.toLong())
                position
            }
        }
}
