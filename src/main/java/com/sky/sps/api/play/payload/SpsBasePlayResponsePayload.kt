/*
 * Extends the token response with four Gson-populated fields: session, nielsenTrackingType,
 * adInstructions and videoFormat. The fields are private vars filled by reflection and exposed
 * only through getters, so callers cannot change them. Keys absent from the JSON leave a field
 * null. adInstructions goes through the AdInstructions adapter, which yields null for malformed
 * input.
 */
package com.sky.sps.api.play.payload

import com.google.gson.annotations.SerializedName
import com.sky.sps.api.common.SpsBaseTokenResponsePayload
import com.sky.sps.api.common.payload.SpsBaseEndpointPayload
import com.sky.sps.api.common.payload.SpsBaseFormatPayload

internal open class SpsBasePlayResponsePayload<FORMAT_PAYLOAD : SpsBaseFormatPayload,
    ENDPOINT_PAYLOAD : SpsBaseEndpointPayload>
    : SpsBaseTokenResponsePayload<FORMAT_PAYLOAD, ENDPOINT_PAYLOAD>() {

    @SerializedName(SESSION)
    private var session: SpsSession? = null

    @SerializedName(NIELSEN_TRACKING_TYPE)
    private var nielsenTrackingType: NielsonTrackingType? = null

    @SerializedName(AD_INSTRUCTIONS)
    private var adInstructions: AdInstructions? = null

    @SerializedName("videoFormat")
    private var videoFormat: String? = null

    fun getSession(): SpsSession? = session

    fun getNielsenTrackingType(): NielsonTrackingType? = nielsenTrackingType

    fun getAdInstructions(): AdInstructions? = adInstructions

    fun getVideoFormat(): String? = videoFormat
}

internal const val SESSION: String = "session"
internal const val NIELSEN_TRACKING_TYPE: String = "nielsenTrackingType"
internal const val AD_INSTRUCTIONS: String = "adInstructions"
