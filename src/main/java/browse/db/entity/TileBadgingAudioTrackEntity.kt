/*
 * Pairs a tile id and index with one required audio-track value string.
 */
package browse.db.entity

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class TileBadgingAudioTrackEntity(
    val tileId: String,
    val index: Int,
    val value: String,
)
