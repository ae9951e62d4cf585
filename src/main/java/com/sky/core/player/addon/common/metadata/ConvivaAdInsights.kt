/*
 * Decodes a JSON string of ad insight fields into a record of strings, where any absent key falls
 * back to "NA". The companion holds one shared Json configuration and the single entry point,
 * parseConvivaAdInsights. That entry point returns the decoded record, or a default record if
 * decoding throws a SerializationException.
 */
package com.sky.core.player.addon.common.metadata

import com.sky.core.player.addon.common.internal.util.NativeLogger
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

/**
 * Keys come from the property names, except the properties marked with SerialName, which read keys
 * such as "caid" and "dealid".
 */
@Serializable
public data class ConvivaAdInsights(
    var id: String = DEFAULT_VALUE,
    public val position: String = DEFAULT_VALUE,
    public val mediaFileApiFramework: String = DEFAULT_VALUE,
    public val sequence: String = DEFAULT_VALUE,
    public val creativeId: String = DEFAULT_VALUE,
    public val creativeName: String = DEFAULT_VALUE,
    public val breakId: String = DEFAULT_VALUE,
    public val advertiser: String = DEFAULT_VALUE,
    public val advertiserCategory: String = DEFAULT_VALUE,
    public val advertiserId: String = DEFAULT_VALUE,
    public val campaignName: String = DEFAULT_VALUE,
    public val sitesection: String = DEFAULT_VALUE,
    public val vcid2: String = DEFAULT_VALUE,
    public val prof: String = DEFAULT_VALUE,
    public val csid: String = DEFAULT_VALUE,
    public val adNetworkID: String = DEFAULT_VALUE,
    public val duration: String = DEFAULT_VALUE,
    @SerialName("caid")
    public val adServerContentId: String = DEFAULT_VALUE,
    @SerialName("am_abvrtd")
    public val abTestVariantId: String = DEFAULT_VALUE,
    @SerialName("am_abtestid")
    public val abTestId: String = DEFAULT_VALUE,
    @SerialName("dealid")
    public val dealId: String = DEFAULT_VALUE,
    @SerialName("dealtype")
    public val dealType: String = DEFAULT_VALUE,
    @SerialName("renditionID")
    public val renditionId: String = DEFAULT_VALUE,
) {
    public companion object {
        private const val DEFAULT_VALUE = "NA"

        /**
         * A single instance is shared by every parse call.
         */
        private val json =
            Json {
                // Extra keys in the input are skipped rather than failing the decode.
                ignoreUnknownKeys = true
                isLenient = true
                // A JSON null for one of these non-null String fields is replaced by its default
                // "NA" instead of throwing.
                coerceInputValues = true
            }

        public fun parseConvivaAdInsights(
            adInsightsJsonString: String,
            adId: String,
        ): ConvivaAdInsights {
            // For example, "abc.7" gives "abc", "abc" gives "abc" and "" gives "". split always
            // returns at least one element, so index 0 never throws.
            val parsedId = adId.split(".")[0]
            return try {
                // On success, id comes only from the JSON "id" key (or "NA"), and adId is not
                // used.
                json.decodeFromString(serializer(), adInsightsJsonString)
            } catch (e: SerializationException) {
                NativeLogger("VastAdData").debug("Parsing of Conviva AdInsighs JsonString failed", e)
                // Fall back to defaults, keeping the ad id prefix only when the JSON mentions it
                ConvivaAdInsights(
                    id = parsedId.takeIf { it.isNotEmpty() && adInsightsJsonString.contains(it) } ?: DEFAULT_VALUE,
                )
            }
        }
    }
}
