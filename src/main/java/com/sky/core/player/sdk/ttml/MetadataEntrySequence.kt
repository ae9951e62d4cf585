/*
 * Lets a sequence builder lazily yield every entry of the wrapped Metadata, in index order.
 */
package com.sky.core.player.sdk.ttml

import com.google.android.exoplayer2.metadata.Metadata
import kotlin.sequences.SequenceScope

internal class MetadataEntrySequence(private val metadata: Metadata)  {

    suspend fun SequenceScope<Metadata.Entry>.yieldEntries() {
        for (i in 0 until metadata.length()) {
            yield(metadata[i])
        }
    }

}
