/*
 * Holds one audio track of a tile at an index, with an optional language and an optional list of
 * formats.
 */
package browse.db.entity

data class TileUnknownFormatAudioTrackEntity(
    val tileId: String,
    val index: Int,
    val language: String?,
    val formats: List<String>?
)
