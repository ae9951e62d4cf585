/*
 * Device part of the playback request; only the capability list is required. Gson writes
 * robustness by constant name, such as HW_SECURE_ALL, not by its level string.
 */
package ovp.playback

import com.google.gson.annotations.SerializedName

data class OvpDevice(

        @SerializedName("capabilities")
        var deviceCapabilities: List<OvpDeviceCapability>,

        @SerializedName("model")
        var deviceModel: String? = null,

        @SerializedName("maxVideoFormat")
        var maxVideoFormat: String? = null,

        @SerializedName("hdcpEnabled")
        var hdcpEnabled: Boolean? = null,

        @SerializedName("supportedColourSpaces")
        var supportedColorSpaces: List<ColorSpace>? = null,

        @SerializedName("robustness")
        var robustness: Robustness? = null
)
