/*
 * Turns the emsg entries inside a Media3 Metadata object into TimedMetaData tag maps, one per
 * entry. The companion picks a handler type from each entry's scheme URI. It then calls
 * fillMetadata on that handler, which writes the common tags first and then invokes the
 * handleMessage hook, which subclasses override to add parsed tags. The companion can reach the
 * private fillMetadata because it sits inside the class.
 */
package com.sky.core.player.sdk.ttml

import app.ads.playout.TimedMetaData
import androidx.media3.extractor.metadata.emsg.EventMessage as EmsgEntry
import androidx.media3.common.Metadata
import java.math.BigDecimal

abstract class TimedMetadataHandler {

    companion object {

        /**
         * Entries that are not emsg are dropped. Each remaining entry yields one TimedMetaData,
         * kept in entry order, and all of them share the same presentation time. Empty metadata
         * returns an empty list.
         */
        fun buildTimedMetadata(
            presentationTimeInSeconds: BigDecimal,
            metadata: Metadata,
        ): List<TimedMetaData> = metadata
            .entries()
            .filterIsInstance<EmsgEntry>()
            .fold(mutableListOf<TimedMetaData>()) { result, entry ->
                TimedMetaData()
                    .apply { createHandler(entry.schemeIdUri).fillMetadata(presentationTimeInSeconds, entry, this) }
                    .also { result.add(it) }
                result
            }

        enum class MetadataScheme(val uri: String) {
            PARENTAL_CONTROL_SCHEME("urn:com:harmonicinc:parentalcontrol:id3:2017"),
            INBAND_CONTROL_SCHEME("urn:com:sky:inbandmetadata:2017");

            companion object {
                /**
                 * The match is an exact string comparison, so an unknown or differently cased URI
                 * returns null, and createHandler then falls back to the passthrough handler.
                 */
                fun findByUri(uri: String): MetadataScheme? = entries.firstOrNull { it.uri == uri }
            }
        }

        private fun createHandler(schemeIdUri: String): TimedMetadataHandler = when (MetadataScheme.findByUri(schemeIdUri)) {
            MetadataScheme.PARENTAL_CONTROL_SCHEME, MetadataScheme.INBAND_CONTROL_SCHEME -> TtmlTimedMetadataHandler()
            else -> PassthroughMetadataHandler()
        }

        /**
         * Yields entries lazily by index from 0 to length() - 1.
         */
        fun Metadata.entries(): Sequence<Metadata.Entry> = sequence {
            for (i in 0 until length()) {
                yield(get(i))
            }
        }
    }

    private fun fillMetadata(presentationTimeInSeconds: BigDecimal, entry: EmsgEntry, timedMetaData: TimedMetaData) {
        timedMetaData.putTag("type", "EMsg")
        timedMetaData.putTag("schemeIdUri", entry.schemeIdUri)
        // The payload is decoded as UTF-8 and stored under both messageData and text. Malformed
        // bytes are replaced instead of throwing.
        timedMetaData.putTag("messageData", String(entry.messageData, Charsets.UTF_8))
        timedMetaData.putTag("presentationTime", presentationTimeInSeconds.toString())
        timedMetaData.putTag("text", String(entry.messageData, Charsets.UTF_8))

        // This runs after the common tags are written, so any same-named key the subclass puts
        // afterwards replaces them.
        handleMessage(entry.messageData, timedMetaData)
    }

    // Parses comma-separated "key=value" pairs, skipping malformed ones.
    protected fun parseSpanData(spanData: String): Map<String, String> =
        spanData.split(",").mapNotNull {
            // For "a=1,b,c=2=3" only a=1 is kept, since "b" and "c=2=3" do not split into exactly
            // two parts. Keys are not trimmed, a repeated key keeps its last value, and an empty
            // input gives an empty map.
            val keyValueList = it.split("=")
            if (keyValueList.size == 2) {
                keyValueList[0] to keyValueList[1]
            } else {
                null
            }
        }.toMap()

    /**
     * By default no tags are added beyond the common ones.
     */
    protected open fun handleMessage(messageDataByteArray: ByteArray, timedMetaData: TimedMetaData) {}
}
