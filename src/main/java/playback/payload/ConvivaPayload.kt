package playback.payload

import com.google.gson.annotations.SerializedName

/**
 * @property userId The user id of the user trying to access the asset.
 */
internal data class ConvivaPayload(
    @SerializedName("userId")
    var userId: String? = null,
)
