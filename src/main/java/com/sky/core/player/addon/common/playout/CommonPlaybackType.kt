/*
 * Playback kinds, each classed as either VOD or linear; isVod and isLinear give opposite answers
 * for every value.
 */
package com.sky.core.player.addon.common.playout

enum class CommonPlaybackType {
    Linear,
    LiveStb,
    Vod,
    VodStb,
    Preview,
    Clip,
    SingleLiveEvent,
    FullEventReplay,
    Download;

    val isVod get(): Boolean = when (this) {
        Vod, VodStb, Clip, Preview, Download, FullEventReplay -> true
        Linear, LiveStb, SingleLiveEvent -> false
    }

    val isLinear get(): Boolean = when (this) {
        Vod, VodStb, Clip, Preview, Download, FullEventReplay -> false
        Linear, LiveStb, SingleLiveEvent -> true
    }

    /**
     * SingleLiveEvent is linear yet reports "live", while Linear and LiveStb report "linear" and
     * every VOD kind reports "vod".
     */
    fun getType(): String = when (this) {
        Vod, VodStb, Clip, Preview, Download, FullEventReplay -> "vod"
        Linear, LiveStb -> "linear"
        SingleLiveEvent -> "live"
    }
}
