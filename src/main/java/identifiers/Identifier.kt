package identifiers

/**
 * Typed identifiers carried by analytics events; a tile's id is the tile's id text.
 */
sealed interface Identifier {
    @JvmInline
    value class TileId(val value: String) : Identifier
}
