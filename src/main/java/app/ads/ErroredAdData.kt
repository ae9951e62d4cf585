/*
 * Identifies one errored ad by its break id and ad id.
 */
package app.ads

data class ErroredAdData(val adBreakId: String, val adId: String) {
    override fun toString(): String = "HelioErroredAdData(adBreakId=$adBreakId, adId=$adId)"
}
