package playback.payload

import com.google.gson.annotations.SerializedName

/**
 * protectionType and licenceToken are non-null in Kotlin, but Gson can still leave them null when
 * the JSON omits them, since it skips the constructor.
 */
data class OvpBaseProtectionPayload(

    /**
     * The type of the protection used for the asset.
     */
    @SerializedName("type")
    var protectionType: String,

    /**
     * The licence token of the asset.
     */
    @SerializedName("licenceToken")
    var licenceToken: String,

    /**
     * The user id.
     */
    @SerializedName("userId")
    var userId: String? = null,

    /**
     * The asset id.
     */
    @SerializedName("assetId")
    var assetId: String? = null,

    /**
     * The device id.
     */
    @SerializedName("deviceId")
    var deviceId: String? = null,

    /**
     * The licence url used to decrypt the asset.
     */
    @SerializedName("licenceAcquisitionUrl")
    var licenceAcquisitionUrl: String? = null,

    /**
     * The content reference of the asset.
     */
    @SerializedName("contentRef")
    var contentRef: String? = null,

    /**
     * The expiry date of the media.
     */
    @SerializedName("expiryDate")
    var expiryDate: String? = null,
)
