/*
 * Client capabilities sent in the playback request; thirdParties and timeShiftEnabled are
 * required, while variantCapable may be null.
 */
package ovp.playback

import com.google.gson.annotations.SerializedName

data class OvpClientCapabilities(

        @SerializedName("thirdParties")
        val thirdParties: List<ThirdParty>,

        @SerializedName("timeShiftEnabled")
        val timeShiftEnabled: Boolean,

        @SerializedName("variantCapable")
        val variantCapable: Boolean?
)
