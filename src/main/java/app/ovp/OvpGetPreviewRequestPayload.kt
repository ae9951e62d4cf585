package app.ovp

import com.google.gson.annotations.SerializedName
import ovp.playback.OvpDevice

/**
 * Request payload for an OVP get preview call
 */
data class OvpGetPreviewRequestPayload(
    @SerializedName("contentId") val contentId: String,
    @SerializedName("device") val device: OvpDevice,
    @SerializedName("personaParentalControlRating") val personaParentalControlRating: Int?,
)
