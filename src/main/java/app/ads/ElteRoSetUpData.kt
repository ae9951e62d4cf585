/*
 * Bundles a playback's ad breaks with optional errored-ad data, which defaults to null.
 */
package app.ads

import com.comcast.helio.ads.HelioAdBreak

data class ElteRoSetUpData(val helioAdBreaks: List<HelioAdBreak>, val helioErroredAdData: ErroredAdData? = null) {
    override fun toString(): String {
        return "HelioElteRoSetUpData(helioAdBreaks=$helioAdBreaks, helioErroredAdData=$helioErroredAdData)"
    }
}
