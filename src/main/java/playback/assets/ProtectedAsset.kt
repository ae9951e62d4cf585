/*
 * Extends AssetHolder with Gson-bound protection, bookmark and pin-event fields. It also flattens
 * nested third-party data into nullable properties, which yield null when any level on the path is
 * absent.
 */
package playback.assets

import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.Instrumented
import playback.payload.CdnEndpoint
import playback.payload.OvpFormat
import playback.payload.OvpBaseProtectionPayload
import playback.payload.PositionPayload
import playback.payload.ThirdParties

@Instrumented
open class ProtectedAsset<F: OvpFormat, E: CdnEndpoint>: AssetHolder<F, E>() {
    /**
     * Gson sets these vals by reflection, so the null initializers remain only when the JSON lacks
     * the key.
     */
    @SerializedName("protection")
    val protection: OvpBaseProtectionPayload? = null
    @SerializedName("thirdParties")
    private val thirdParties: ThirdParties? = null
    @SerializedName("bookmark")
    val bookmark: PositionPayload? = null
    /**
     * Null here means the key was absent rather than false.
     */
    @SerializedName("containsMandatoryPinEvents")
    val containsMandatoryPinEvents: Boolean? = null

    /**
     * Each getter reads one nested value through safe calls; go by the path it reads rather than
     * by its name.
     */
    val thirdPartyName: String? get() = thirdParties?.comscore?.contentId
    val thirdPartyId: String? get() = thirdParties?.comscore?.userId
    val providerName: String? get() = thirdParties?.conviva?.userId
    val providerCode: String? get() = thirdParties?.freewheel?.adCompatibilityEncodingProfile
    val providerFlag: Boolean? get() = thirdParties?.freewheel?.adCompatibilityLegacyVodSupport
    val providerToken: String? get() = thirdParties?.freewheel?.contentId
    val providerExtra: String? get() = thirdParties?.friendV4?.token
}
