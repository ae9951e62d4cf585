package playback.payload

import com.google.gson.annotations.SerializedName

/**
 * @property priority The priority of this CDN endpoint.
 */
open class PriorityCdnEndpoint : CdnEndpoint() {

    /**
     * Stays null when the endpoint JSON has no "priority" field.
     */
    @SerializedName("priority")
    var priority: Int? = null
}
