package playback.payload

import com.google.gson.annotations.SerializedName

/**
 * @property position The stream current position.
 */
class PositionPayload {
    /**
     * Left at 0 when the JSON has no "position" field.
     */
    @SerializedName("position")
    var position: Int = 0
}
