package com.comcast.helio.ads

data class AdBreak(
    val id: String,
    /**
     * Ads to insert in/replace the break. Their playback urls will be assumed to point to manifest
     * files with an .mpd path extension, which is expected to duly identify their manifest types.
     */
    val ads: List<Ad>,
    /**
     * Break's start time relative to the content, in the content's timebase.
     */
    val startTimeInContentUs: Long,
    val signal: String?
) {
    init {
        // An empty break would give an ad group with no ads, so it is rejected at construction.
        require(ads.isNotEmpty()) { "AdBreak's ads should not be an empty list" }
        require(startTimeInContentUs >= 0) { "AdBreak's start time should be non-negative" }
    }

    // A start time of 0 is moved to 1.
    val effectiveStartTimeUs = if (startTimeInContentUs == 0L) 1L else startTimeInContentUs
}
