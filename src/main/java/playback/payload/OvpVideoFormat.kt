package playback.payload

import com.google.gson.annotations.SerializedName
import ovp.playback.ColorSpace

/**
 * Video format information, extending [OvpFormat].
 * @property colourSpace The colour space of the video.
 */
class OvpVideoFormat : OvpFormat() {

    /**
     * Only present when the payload is parsed as OvpVideoFormat rather than plain OvpFormat.
     */
    @SerializedName("colourSpace")
    var colourSpace: ColorSpace? = null
}
