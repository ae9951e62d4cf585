package playback.payload

import com.google.gson.annotations.SerializedName

/**
 * @property contentId This param is a reference to identify the video.
 * @property adCompatibilityEncodingProfile The ad compatibility encoding profile.
 * @property adCompatibilityLegacyVodSupport Whether the legacy VOD mode is used by the Ads service.
 */
internal data class FreewheelPayload(
    @SerializedName("contentId")
    var contentId: String? = null,
    @SerializedName("adCompatibilityEncodingProfile")
    var adCompatibilityEncodingProfile: String? = null,
    @SerializedName("adCompatibilityLegacyVodSupport")
    var adCompatibilityLegacyVodSupport: Boolean? = null,
)
