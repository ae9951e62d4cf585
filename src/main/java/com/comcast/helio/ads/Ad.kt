package com.comcast.helio.ads

data class Ad(
    val id: String,
    /**
     * Assumed to point to a manifest file whose extension hints about its manifest type. This value
     * becomes the ad group's URI in [AdPlaybackState]. Examples :
     * - https://host.example/manifest.mpd
     * - https://host.example/manifest.mpd?parameter=value&other=value
     */
    val playbackUrl: String,
    /**
     * Ad's duration.
     */
    val durationUs: Long,
    /**
     * Ad's tag URL, or null.
     */
    val adTagUrl: String?
) {
    /**
     * Construction fails with IllegalArgumentException on a blank URL, a zero or negative
     * duration, or a URL whose path does not end in ".mpd".
     */
    init {
        require(playbackUrl.isNotBlank()) { "Ad playback url should not be an empty string" }
        require(durationUs > 0) { "Ad duration should be a positive value" }
        // Only the part before the first "?" is checked, so query parameters after ".mpd" are
        // allowed.
        require(detectAdManifestType(playbackUrl) != AdManifestType.UNSUPPORTED) {
            "Ad playback url should have a valid DASH file extension at the end of its path"
        }
    }
}
