/*
 * Lists the kinds of playback and classifies each one as live or on demand, as a type string, and
 * by whether thumbnail scrubbing applies. Each check is a when expression over the entries, so a
 * new entry has to be placed in every one of them.
 */
package com.sky.core.player.sdk.common.ovp

import androidx.annotation.Keep
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
@Keep
enum class PlaybackType {
    Linear,
    VOD,
    SingleLiveEvent,
    FullEventReplay,
    Download,
    VerticalClip,
    Clip,
    Preview,
    ;

    /**
     * Only Linear and SingleLiveEvent get their own strings; every other entry maps to vod.
     */
    val type: String
        get() = when (this) {
            Linear -> "linear"
            VOD -> "vod"
            FullEventReplay -> "vod"
            SingleLiveEvent -> "live"
            Download -> "vod"
            VerticalClip -> "vod"
            Clip,
            Preview -> "vod"
        }

    /**
     * Whether the playback type has thumbnail scrubbing enabled.
     */
    fun hasThumbnailScrubbingEnabled(): Boolean =
        when (this) {
            // SingleLiveEvent allows scrubbing even though it is live, while VerticalClip does
            // not, although it counts as on demand.
            VOD,
            Clip,
            Preview,
            Download,
            FullEventReplay,
            SingleLiveEvent -> true

            Linear, VerticalClip -> false
        }

    val isVod: Boolean
        get() = when (this) {
            Linear,
            SingleLiveEvent -> false

            VOD,
            FullEventReplay,
            Clip,
            Preview,
            Download,
            VerticalClip -> true
        }

    val isLive: Boolean
        get() = isLive(this)

    companion object {

        // A null playback type counts as not on demand.
        fun isVOD(playbackType: PlaybackType?): Boolean = playbackType?.isVod == true

        /**
         * Whether the playback type is a live one.
         */
        fun isLive(playbackType: PlaybackType?) =
            when (playbackType) {
                // The else branch only catches null, so a missing type is treated as not live.
                Linear,
                SingleLiveEvent -> true

                VOD,
                FullEventReplay,
                Download,
                VerticalClip,
                Clip,
                Preview -> false

                else -> false
            }
    }

}
