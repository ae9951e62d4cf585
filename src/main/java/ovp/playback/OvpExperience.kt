package ovp.playback

import com.google.gson.annotations.SerializedName

/**
 * Experience-specific info sent in the playback request
 * (e.g: xpToken, partOf)
 **/
data class OvpExperience(
        @SerializedName("experienceType")
        val experienceType: String? = null,

        @SerializedName("xpToken")
        val xpToken: String? = null,

        @SerializedName("partOf")
        val partOf: String? = null,

        @SerializedName("prefetchAllowed")
        val prefetchAllowed: Boolean? = null,

        @SerializedName("cdnDecisionRefreshTime")
        val cdnDecisionRefreshTime: String? = null,
)
