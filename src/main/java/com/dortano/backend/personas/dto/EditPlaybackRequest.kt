package com.dortano.backend.personas.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// ---------------------------------------------------------------------------
// EditPlayback
// ---------------------------------------------------------------------------

@JsonClass(generateAdapter = true)
data class EditPlaybackRequest(
    @Json(name = "autoplay")
    val autoplay: Boolean?,
    @Json(name = "disableBingeAutoplay")
    val disableBingeAutoplay: Boolean?,
    @Json(name = "vodChannelStartTitleAtBeginning")
    val vodChannelStartTitleAtBeginning: Boolean?
)
