package playback.payload

import com.google.gson.annotations.SerializedName

/**
 * @property userId The user id of the user trying to access the asset.
 * @property contentId The content id of the stream asset.
 */
internal data class ComScorePayload(
    @SerializedName("userId")
    var userId: String? = null,
    @SerializedName("contentId")
    var contentId: String? = null,
)
