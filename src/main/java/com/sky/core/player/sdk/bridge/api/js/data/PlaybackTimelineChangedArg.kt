/*
 * Holds a playback timeline's start and end under JSON keys fixed by Gson annotations;
 * streamStartTime is optional and nullable.
 */
package com.sky.core.player.sdk.bridge.api.js.data

import com.google.gson.annotations.SerializedName
import com.sky.core.player.sdk.bridge.api.js.JsApi

@JsApi
data class PlaybackTimelineChangedArg(
    @SerializedName("start")
    val start: Long,
    @SerializedName("end")
    val end: Long,
    @SerializedName("streamStartTime")
    val streamStartTime: Long? = null
)
