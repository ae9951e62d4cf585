/*
 * Parses a semicolon-separated key=value string into seven campaign, placement, creative and
 * network fields. Pairs are collected into a map, and then each field is read by its key. A
 * missing or blank value becomes "NA". Any exception is logged and yields an instance whose fields
 * are all "NA".
 */
package com.sky.core.player.addon.common.metadata

import com.sky.core.player.addon.common.internal.util.NativeLogger
import kotlinx.serialization.Serializable

@Serializable
data class HuluCCR(
    var campaignName: String = DEFAULT_VALUE,
    var campaignId: String = DEFAULT_VALUE,
    var placementName: String = DEFAULT_VALUE,
    var placementId: String = DEFAULT_VALUE,
    var creativeName: String = DEFAULT_VALUE,
    var creativeId: String = DEFAULT_VALUE,
    var networkId: String = DEFAULT_VALUE,
) {

    companion object {

        private const val DEFAULT_VALUE = "NA"

        /**
         * Ignores adId and delegates to the single-argument overload.
         */
        fun parseHuluCCR(
            adInsightsJsonString: String,
            adId: String, // Not needed
        ): HuluCCR = parseHuluCCR(adInsightsJsonString)

        fun parseHuluCCR(adInsightsJsonString: String): HuluCCR {
            return try {
                // Example: "campaignName=Spring;placementId=" gives ["campaignName","Spring"] and
                // ["placementId",""]. Both pass the size check, so placementId maps to "" and
                // later becomes "NA".
                val parsedProperties = adInsightsJsonString.splitToSequence(";")
                    .map(::splitOnEquals)
                    .filter(::hasKeyAndValue)
                    .map(::toKeyValuePair)
                    .toMap()

                HuluCCR().apply {
                    campaignName = requireNonBlank(parsedProperties["campaignName"])
                    campaignId = requireNonBlank(parsedProperties["campaignId"])
                    placementName = requireNonBlank(parsedProperties["placementName"])
                    placementId = requireNonBlank(parsedProperties["placementId"])
                    creativeName = requireNonBlank(parsedProperties["creativeName"])
                    creativeId = requireNonBlank(parsedProperties["creativeId"])
                    networkId = requireNonBlank(parsedProperties["networkId"])
                }
            } catch (e: Throwable) {
                NativeLogger("VastAdData").debug("Parsing of HuluCCR String failed", e)
                HuluCCR()
            }
        }

        /**
         * Treats an absent key (null) and whitespace-only text alike as missing.
         */
        private fun requireNonBlank(value: String?) =
            if (value.isNullOrBlank()) DEFAULT_VALUE else value

        /**
         * A segment without "=" gives a one-element list and is dropped.
         */
        private fun hasKeyAndValue(keyAndValue: List<String>) = keyAndValue.size > 1

        private fun splitOnEquals(it: String) = it.split("=")

        /**
         * Only the text between the first and second "=" is kept, so "a=b=c" yields a to b. For
         * duplicate keys, toMap keeps the last pair.
         */
        private fun toKeyValuePair(keyAndValue: List<String>) =
            keyAndValue[0] to keyAndValue[1]
    }
}
