/*
 * Holds ad creative details (campaign, placement, creative and network names and ids), each
 * defaulting to "NA", and builds them from a semicolon-separated key=value string. parse splits
 * the string into pairs and drops pieces without '='. It fills each field from its key. If
 * anything throws, it logs the failure and returns an instance with every field set to "NA".
 */
package ad.conviva.metadata

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.player3.LogLevel
import logging.Logger
import logging.logTag

@Serializable
@SerialName("com.sky.core.player.common.metadata.HuluCCR")
data class HuluCCR(
    var campaignName: String = "NA",
    var campaignId: String = "NA",
    var placementName: String = "NA",
    var placementId: String = "NA",
    var creativeName: String = "NA",
    var creativeId: String = "NA",
    var networkId: String = "NA",
) {
    companion object {
        private fun splitKeyValue(it: String) = it.split("=")
        /**
         * A piece with no '=' splits into one element and is dropped. With several '=', toPair
         * keeps only the text between the first and second, so "creativeName=a=b" yields "a".
         */
        private fun isValidPair(it: List<String>) = it.size > 1
        private fun toPair(it: List<String>): Pair<String, String> = ((it[0] to it[1]))

        // Input is a ';'-separated list of key=value pairs; missing or blank values become "NA".
        fun parse(adInsightsJsonString: String): HuluCCR {
            return try {
                // Keys are not trimmed, so " campaignName=x" does not fill campaignName. When a
                // key repeats, toMap keeps the last value.
                val adCreativeInfo =
                    adInsightsJsonString
                        .splitToSequence(";")
                        .map(::splitKeyValue)
                        .filter(::isValidPair)
                        .map(::toPair)
                        .toMap()
                        .let { kvPairs ->
                            HuluCCR().apply {
                                this.campaignName = kvPairs["campaignName"].orEmpty().ifBlank { "NA" }
                                this.campaignId = kvPairs["campaignId"].orEmpty().ifBlank { "NA" }
                                this.placementName = kvPairs["placementName"].orEmpty().ifBlank { "NA" }
                                this.placementId = kvPairs["placementId"].orEmpty().ifBlank { "NA" }
                                this.creativeName = kvPairs["creativeName"].orEmpty().ifBlank { "NA" }
                                this.creativeId = kvPairs["creativeId"].orEmpty().ifBlank { "NA" }
                                this.networkId = kvPairs["networkId"].orEmpty().ifBlank { "NA" }
                            }
                        }
                adCreativeInfo
            } catch (throwable: Throwable) {
                val tag = logTag(this, "VastAdData")
                val level = LogLevel.DEBUG
                if (level == LogLevel.NONE) {
                    throw IllegalStateException("LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging")
                }
                // The throwable is logged only when DEBUG is loggable. Either way, parsing falls
                // back to a fresh instance with every field set to "NA".
                if (Logger.isLoggable(level)) {
                    Logger.output.log(level.priority, tag, throwable, "Parsing of HuluCCR String failed")
                }
                HuluCCR()
            }
        }
    }
}

typealias AdCreativeInfo = HuluCCR
