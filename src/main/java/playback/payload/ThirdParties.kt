package playback.payload

import com.google.gson.annotations.SerializedName

/**
 * The asset [comscore], [conviva], [freewheel], [friendV4] third party information.
 */
internal data class ThirdParties(

    @SerializedName("COMSCORE")
    var comscore: ComScorePayload? = null,

    @SerializedName("CONVIVA")
    var conviva: ConvivaPayload? = null,

    @SerializedName("FREEWHEEL")
    var freewheel: FreewheelPayload? = null,

    @SerializedName("FRV4")
    var friendV4: FriendV4Payload? = null,
)
