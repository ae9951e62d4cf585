/*
 * Gson-mapped play metadata that adds a content id, a transaction id and a rating to
 * ProtectedAsset. Each comes from the JSON key of the same name and is exposed only through a
 * read-only getter.
 */
package app.playrequest

import com.google.gson.annotations.SerializedName
import playback.assets.ProtectedAsset
import playback.payload.OvpFormat
import playback.payload.PriorityCdnEndpoint

class ContentPlayMetadata : ProtectedAsset<OvpFormat, PriorityCdnEndpoint>() {

    /**
     * Stays null when the JSON has no such key.
     */
    @SerializedName("contentId")
    private var contentId: String? = null

    @SerializedName("transactionId")
    private var transactionId: String? = null

    @SerializedName("rating")
    private var rating: String? = null

    fun getContentId(): String? {
        return contentId
    }

    fun getRating(): String? {
        return rating
    }

    fun getTransactionId(): String? {
        return transactionId
    }
}
