package com.sky.core.player.sdk.playerEngine.playerBase

/**
 * Holds current bitrate information for both audio and video tracks.
 * Used to track the most recent bitrate of each track type.
 * A value of -1 marks a bitrate that has not been set.
 */
internal data class CombinedBitrate(
    private var audio: Int = -1,
    private var video: Int = -1
) {
    /**
     * Updates the bitrate value for a specific track type.
     *
     * @param trackType the type of track (1 for audio, 2 for video)
     * @param bitrate   the new bitrate value
     * @return          true if the bitrate was updated, false if the track type is unsupported
     */
    fun setBitrate(trackType: Int, bitrate: Int): Boolean = when (trackType) {
        // Track type 1 is audio and 2 is video; any other type leaves both values untouched.
        1 -> {
            audio = bitrate
            true
        }
        2 -> {
            video = bitrate
            true
        }
        else -> false
    }

    /** Returns the sum of audio and video bitrates. */
    fun getTotalBitrate(): Int = audio + video

    /** Returns true if both audio and video bitrates have been set to valid values. */
    fun isValid(): Boolean =
        video != -1 && audio != -1
}
