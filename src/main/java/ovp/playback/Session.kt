package ovp.playback

import com.google.gson.annotations.SerializedName

/**
 * The "session" block of a playback response: the tokens the player hands on (stream token, or
 * the DRM auth token under concurrency V3; metadata token for licence and heartbeat calls) and the
 * experience data. Each stays null when its key is absent.
 */
class Session {

    @SerializedName("streamToken")
    var streamToken: String? = null

    @SerializedName("drmAuthToken")
    var drmAuthToken: String? = null

    @SerializedName("metadataToken")
    var metadataToken: String? = null

    @SerializedName("experience")
    var experience: OvpExperience? = null
}
