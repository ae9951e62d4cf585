/*
 * Body of a playback request: device and client capabilities, parental control PIN and persona
 * rating, concurrency version and experience info, each under its Gson key. Only
 * concurrencyVersion is non-null, and the class is open so subclasses can add fields. The
 * secondary constructor builds it from a PlayRequestCommonParams.
 */
package ovp.playback

import com.google.gson.annotations.SerializedName

open class PlaybackRequest(

    /** Describes device playback capabilities  */
    @SerializedName("device")
    val device: OvpDevice?,

    /** Describes client (platform) playback capabilities  */
    @SerializedName("client")
    val ovpClientCapabilities: OvpClientCapabilities?,

    /** PIN used to unlock parental-controlled content  */
    @SerializedName("parentalControlPin")
    val parentalControlPin: String?,

    @SerializedName("personaParentalControlRating")
    val personaParentalControlRating: Int?,

    @SerializedName("concurrencyVersion")
    val concurrencyVersion: String,

    @SerializedName("ux")
    val experience: OvpExperience?
) {

    /**
     * Copies all six common fields as they are, so two requests built from the same params carry
     * equal values.
     */
    constructor(playRequestCommonParams: PlayRequestCommonParams) : this(
        device = playRequestCommonParams.device,
        ovpClientCapabilities = playRequestCommonParams.ovpClientCapabilities,
        parentalControlPin = playRequestCommonParams.parentalControlPin,
        personaParentalControlRating = playRequestCommonParams.personaParentalControlRating,
        concurrencyVersion = playRequestCommonParams.concurrencyVersion,
        experience = playRequestCommonParams.experience
    )
}
