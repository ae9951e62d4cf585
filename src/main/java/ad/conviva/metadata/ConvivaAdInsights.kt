/*
 * Holds ad-insight metadata as a serializable record whose 23 properties all default to "NA", and
 * builds it from a JSON payload through the companion's parse. parse decodes with a lenient Json
 * configuration. If decoding throws a SerializationException, it logs at debug level and returns
 * an all-default instance, setting that instance's id from the ad id's prefix only when the prefix
 * appears in the payload. Equality, hashing and the string form are written out by hand over every
 * property.
 */
package ad.conviva.metadata

import com.newrelic.agent.android.instrumentation.Instrumented
import app.player3.LogLevel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import logging.LogTag
import logging.Logger2

@Instrumented
@Serializable
@SerialName("com.sky.core.player.common.metadata.ConvivaAdInsights")
class ConvivaAdInsights(
    var id: String = "NA",
    val position: String = "NA",
    val mediaFileApiFramework: String = "NA",
    val sequence: String = "NA",
    val creativeId: String = "NA",
    val creativeName: String = "NA",
    val breakId: String = "NA",
    val advertiser: String = "NA",
    val advertiserCategory: String = "NA",
    val advertiserId: String = "NA",
    val campaignName: String = "NA",
    val sitesection: String = "NA",
    val vcid2: String = "NA",
    val prof: String = "NA",
    val csid: String = "NA",
    val adNetworkID: String = "NA",
    val duration: String = "NA",
    @SerialName("caid")
    val adServerContentId: String = "NA",
    @SerialName("am_abvrtd")
    val abTestVariantId: String = "NA",
    @SerialName("am_abtestid")
    val abTestId: String = "NA",
    @SerialName("dealid")
    val dealId: String = "NA",
    @SerialName("dealtype")
    val dealType: String = "NA",
    @SerialName("renditionID")
    val renditionId: String = "NA",
) {
    companion object {
        /**
         * isLenient accepts loosely quoted input, ignoreUnknownKeys lets payloads with extra
         * fields decode, and coerceInputValues turns a null given for one of these non-null
         * properties into its "NA" default.
         */
        private val json = Json {
            isLenient = true
            ignoreUnknownKeys = true
            coerceInputValues = true
        }

        fun parse(adInsightsJsonString: String, adId: String): ConvivaAdInsights {
            // split always returns at least one element, so index 0 exists even for an empty adId.
            // "123.4" gives "123", and an id with no dot is kept whole.
            val oneApiAdId = adId.split(".")[0]
            return try {
                // On success adId plays no part: id comes only from the payload, and any key
                // absent from it stays "NA".
                json.decodeFromString(serializer(), adInsightsJsonString)
            } catch (e: SerializationException) {
                // Only SerializationException is caught here. Any other exception from decoding
                // reaches the caller.
                val tag = LogTag.of(this, "VastAdData")
                val level = LogLevel.DEBUG
                // level is fixed just above, so this guard can only fire if that assignment is
                // changed to NONE.
                if (level == LogLevel.NONE) {
                    throw IllegalStateException("LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging")
                }
                // The exception is passed along with the message, but only when Logger2 reports
                // debug logging enabled.
                if (Logger2.isEnabled(level)) {
                    Logger2.delegate.log(level.priority, tag, e, "Parsing of Conviva AdInsighs JsonString failed")
                }
                // Fall back to defaults, keeping the ad id only when the payload mentions it
                ConvivaAdInsights().apply {
                    // The empty check is needed because contains("") is always true. For example,
                    // adId "abc.1" with a broken payload containing "abc" yields id "abc". If the
                    // payload lacks "abc", or adId is ".1", id stays "NA".
                    val validId = oneApiAdId.takeIf { it.isNotEmpty() && adInsightsJsonString.contains(it) }
                    validId?.let { this.id = it }
                }
            }
        }
    }

    /**
     * Compares every property by value. Any property added to the class must be added here and in
     * hashCode together, or equal objects could hash differently.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConvivaAdInsights) return false

        if (id != other.id) return false
        if (position != other.position) return false
        if (mediaFileApiFramework != other.mediaFileApiFramework) return false
        if (sequence != other.sequence) return false
        if (creativeId != other.creativeId) return false
        if (creativeName != other.creativeName) return false
        if (breakId != other.breakId) return false
        if (advertiser != other.advertiser) return false
        if (advertiserCategory != other.advertiserCategory) return false
        if (advertiserId != other.advertiserId) return false
        if (campaignName != other.campaignName) return false
        if (sitesection != other.sitesection) return false
        if (vcid2 != other.vcid2) return false
        if (prof != other.prof) return false
        if (csid != other.csid) return false
        if (adNetworkID != other.adNetworkID) return false
        if (duration != other.duration) return false
        if (adServerContentId != other.adServerContentId) return false
        if (abTestVariantId != other.abTestVariantId) return false
        if (abTestId != other.abTestId) return false
        if (dealId != other.dealId) return false
        if (dealType != other.dealType) return false
        if (renditionId != other.renditionId) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds each property's hash with the multiplier 31 in declaration order. Because id is
        // mutable, assigning it changes the hash of an object already stored in a hash-based
        // collection.
        var result = id.hashCode()
        result = 31 * result + position.hashCode()
        result = 31 * result + mediaFileApiFramework.hashCode()
        result = 31 * result + sequence.hashCode()
        result = 31 * result + creativeId.hashCode()
        result = 31 * result + creativeName.hashCode()
        result = 31 * result + breakId.hashCode()
        result = 31 * result + advertiser.hashCode()
        result = 31 * result + advertiserCategory.hashCode()
        result = 31 * result + advertiserId.hashCode()
        result = 31 * result + campaignName.hashCode()
        result = 31 * result + sitesection.hashCode()
        result = 31 * result + vcid2.hashCode()
        result = 31 * result + prof.hashCode()
        result = 31 * result + csid.hashCode()
        result = 31 * result + adNetworkID.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + adServerContentId.hashCode()
        result = 31 * result + abTestVariantId.hashCode()
        result = 31 * result + abTestId.hashCode()
        result = 31 * result + dealId.hashCode()
        result = 31 * result + dealType.hashCode()
        result = 31 * result + renditionId.hashCode()
        return result
    }

    /**
     * Uses the Kotlin property names, so caid appears as adServerContentId.
     */
    override fun toString(): String {
        return "ConvivaAdInsights(id=$id, position=$position, mediaFileApiFramework=$mediaFileApiFramework, sequence=$sequence, creativeId=$creativeId, creativeName=$creativeName, breakId=$breakId, advertiser=$advertiser, advertiserCategory=$advertiserCategory, advertiserId=$advertiserId, campaignName=$campaignName, sitesection=$sitesection, vcid2=$vcid2, prof=$prof, csid=$csid, adNetworkID=$adNetworkID, duration=$duration, adServerContentId=$adServerContentId, abTestVariantId=$abTestVariantId, abTestId=$abTestId, dealId=$dealId, dealType=$dealType, renditionId=$renditionId)"
    }
}
