/*
 * Holds ten nullable Long values for intro, recap and credits markers, skip points and hide-skip
 * values, keyed by the snake_case @Json names. With @JsonClass, Moshi expects a matching
 * TileFormatMarkersEntityJsonAdapter, and any key missing from the JSON leaves its property null.
 */
package com.dortano.feature.browse.db.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class TileFormatMarkersEntity(
    @Json(name = "end_of_intro")
    public val endOfIntro: Long?,
    @Json(name = "end_of_recap")
    public val endOfRecap: Long?,
    @Json(name = "hide_skip_intro")
    public val hideSkipIntro: Long?,
    @Json(name = "hide_skip_recap")
    public val hideSkipRecap: Long?,
    @Json(name = "start_of_credits")
    public val startOfCredits: Long?,
    @Json(name = "start_of_intro")
    public val startOfIntro: Long?,
    @Json(name = "start_of_recap")
    public val startOfRecap: Long?,
    @Json(name = "skip_point_intro")
    public val skipPointIntro: Long?,
    @Json(name = "skip_point_recap")
    public val skipPointRecap: Long?,
    @Json(name = "voice_over_end_credits")
    public val voiceOverEndCredits: Long?
)
