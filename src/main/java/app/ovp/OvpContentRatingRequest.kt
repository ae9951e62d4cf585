/*
 * Gson-mapped asset holder with contentId and rating; both start null, and private setters keep
 * them read-only outside the class.
 */
package app.ovp

import com.google.gson.annotations.SerializedName
import playback.assets.AssetHolder
import playback.payload.OvpFormat
import playback.payload.PriorityCdnEndpoint

class OvpContentRatingRequest : AssetHolder<OvpFormat, PriorityCdnEndpoint>() {
    @SerializedName("contentId")
    var contentId: String? = null
        private set

    @SerializedName("rating")
    var rating: String? = null
        private set
}
