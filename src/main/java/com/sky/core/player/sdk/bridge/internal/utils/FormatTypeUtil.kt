/*
 * Turns integer playback type ids into PlaybackType values through a fixed lookup table.
 */
package com.sky.core.player.sdk.bridge.internal.utils

import com.sky.core.player.sdk.common.ovp.PlaybackType

object FormatTypeUtil {
    private val playbackTypeMap: Map<Int, PlaybackType> = mapOf(
        0 to PlaybackType.Linear,
        1 to PlaybackType.VOD,
        2 to PlaybackType.SingleLiveEvent,
        4 to PlaybackType.Download,
        5 to PlaybackType.Clip,
        6 to PlaybackType.Preview,
        8 to PlaybackType.FullEventReplay,
        9 to PlaybackType.VerticalClip,
    )

    fun getPlaybackType(id: Int): PlaybackType {
        // Ids missing from the table throw IllegalArgumentException; for example, 4 gives
        // Download, while 3 and 7 throw.
        val playbackType = playbackTypeMap[id] ?: throw IllegalArgumentException(
            String.format(
                "'%s' is not a known playback type, expected one of 'LIVE','VOD', 'Clip', 'SLE', 'FER', 'Preview'",
                id
            )
        )
        return playbackType
    }
}
