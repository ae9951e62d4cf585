/*
 * Converts between the integer playback-type codes in load data and the SDK's PlaybackType values
 * through one shared lookup table, in both directions. A code or type with no entry raises
 * IllegalArgumentException.
 */
package com.fenrario.dortano.player.coreVideoSDK

import com.sky.core.player.sdk.common.ovp.PlaybackType

internal object FormatTypeUtil {
    private fun generateIllegalArgMessage(playbackType: Int): String {
        return "'%s' is not a known playback type, expected one of 'LIVE','VOD', 'Clip', 'SLE', 'FER', 'Preview'".format(playbackType)
    }

    internal val jsPlaybackTypeOrdinalMap = mapOf(
            0 to PlaybackType.Linear,
            1 to PlaybackType.VOD,
            2 to PlaybackType.SingleLiveEvent,
            4 to PlaybackType.Download,
            5 to PlaybackType.Clip,
            6 to PlaybackType.Preview,
            8 to PlaybackType.FullEventReplay,
            9 to PlaybackType.VerticalClip,
        )

    @JvmStatic
    fun getJsOrdinalForType(type: PlaybackType): Int {
        // The reverse lookup scans the map's entries and takes the key of the first match.
        // requireNotNull turns an unmapped type into IllegalArgumentException.
        return requireNotNull(
            jsPlaybackTypeOrdinalMap.entries.firstOrNull {
                it.value == type
            }?.key
        ) {
            "$type has not been mapped in jsPlaybackTypeOrdinalMap: $jsPlaybackTypeOrdinalMap"
        }
    }

    @JvmStatic
    fun getPlaybackType(playbackType: Int): PlaybackType {
        // Codes 3 and 7, negative codes and anything above 9 have no entry, so they throw.
        return jsPlaybackTypeOrdinalMap[playbackType] ?: throw IllegalArgumentException(generateIllegalArgMessage(playbackType))
    }
}
