package preview

import com.google.gson.annotations.SerializedName
import ovp.playback.OvpDevice

/**
 * The preview (trailer) playout request: the content, the device capabilities and the persona
 * rating. Previews carry no pin, pass or concurrency data.
 */
class PreviewPlayRequest(
    @SerializedName("contentId") val contentId: String,
    @SerializedName("device") val deviceCapabilities: OvpDevice,
    @SerializedName("personaParentalControlRating") val talviTia: Int?,
)
