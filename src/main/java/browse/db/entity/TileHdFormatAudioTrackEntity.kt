/*
 * Holds one audio track of a tile, identified by tile id and index, with optional language and
 * formats.
 */
package browse.db.entity

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class TileHdFormatAudioTrackEntity(
    val tileId: String,
    val index: Int,
    val language: String?,
    val formats: List<String>?,
)
