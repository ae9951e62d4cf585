package ovp.metadata

import com.google.gson.annotations.SerializedName
import playback.assets.AssetHolder
import playback.payload.OvpFormat
import playback.payload.PriorityCdnEndpoint

/**
 * The OVP answer to a preview (trailer) request: the asset block of [AssetHolder] plus the
 * content id and its rating. No protection or session data comes with a preview.
 */
class ContentMetadataResponse(
    @SerializedName("contentId") var contentId: String? = null,
    @SerializedName("rating") var rating: String? = null,
) : AssetHolder<OvpFormat, PriorityCdnEndpoint>()
