package playback.payload

import com.google.gson.annotations.SerializedName

/**
 * @property token The FriendV4 token.
 */
internal data class FriendV4Payload(
    @SerializedName("token")
    var token: String? = null,
)
