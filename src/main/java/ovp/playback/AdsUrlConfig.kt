/*
 * Adds the ad request URL to a priority CDN endpoint description.
 */
package ovp.playback

import com.google.gson.annotations.SerializedName
import playback.payload.PriorityCdnEndpoint

class AdsUrlConfig : PriorityCdnEndpoint() {

    @SerializedName("adsUrl")
    var adsUrl: String? = null
}
