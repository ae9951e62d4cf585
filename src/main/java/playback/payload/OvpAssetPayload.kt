package playback.payload

import com.google.gson.annotations.SerializedName

/**
 * @property endPoints A collection of CDN endpoints available to stream the asset.
 * @property format Asset playback format information.
 * @property streamVariants A collection of [TalviRia] available for this asset.
 */
data class OvpAssetPayload<F : OvpFormat, E : CdnEndpoint>(
    @SerializedName("endpoints")
    var endPoints: List<E>? = null,
    @SerializedName("format")
    var format: F? = null,
    @SerializedName("streamVariants")
    var streamVariants: List<TalviRia>? = null,
)
