/*
 * Carries a timeline change's start and end from Gson JSON; streamStartTime is null when absent.
 */
package com.fenrario.dortano.player.data

import com.google.gson.annotations.SerializedName

data class PlaybackTimelineChangedArg(
    @SerializedName("start") val start: Long,
    @SerializedName("end") val end: Long,
    @SerializedName("streamStartTime") val streamStartTime: Long? = null,
)
