/*
 * Audio track record for a tile, in which tileId and index are required and language and formats
 * may be null.
 */
package browse.db.entity

data class TileSdFormatAudioTrackEntity(
    val tileId: String,
    val index: Int,
    val language: String?,
    val formats: List<String>?,
)
