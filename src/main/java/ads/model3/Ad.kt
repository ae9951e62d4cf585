/*
 * Holds the metadata for one ad inside a break: identity, duration, creative ids, verification
 * data and extensions. Only status is declared var, so it can change in place while the other
 * fields stay fixed. Because status is a constructor property of a data class, it also takes part
 * in equals and hashCode.
 */
package ads.model3

import ad.conviva.metadata.AdCreativeInfo
import ad.conviva.metadata.BrightlineCompanion
import ad.conviva.metadata.ConvivaAdInsights
import ad.conviva.metadata.VerificationExtension

data class Ad(
    val name: String?,
    val identifier: String,
    val advertiser: String?,
    val duration: Long,
    val system: String? = null,
    val streamUrl: String? = null,
    var status: AdPlaybackStatus,
    val positionWithinAdBreak: AdPosition?,
    val streamFormat: String? = null,
    val clickUrl: String? = null,
    val skipOffset: Long? = null,
    val adTagUrl: String? = null,
    val creativeId: String? = null,
    val creativeAdId: String? = null,
    val adVerificationData: List<AdVerificationData> = listOf(),
    val convivaAdInsights: ConvivaAdInsights? = null,
    val huluCCR: AdCreativeInfo? = null,
    val extensions: List<VerificationExtension> = listOf(),
    val brightlineData: BrightlineCompanion? = null,
    val cusvId: String? = null
) {
    override fun toString(): String {
        // Prints only a subset of the fields. The programmatic id is not stored here; it is read
        // from extensions through programmaticAdId() on each call.
        return "id=$identifier, " +
                "name=$name, " +
                "duration=$duration, " +
                "creativeId=$creativeId, " +
                "creativeAdId=$creativeAdId, " +
                "programmaticAdId=${programmaticAdId()}, " +
                "cusvId=$cusvId,"+
                "convivaAdInsights=$convivaAdInsights, " +
                "adVerificationData=$adVerificationData"
    }
}
