package app.catalog.model

/**
 * A tile of a rail; only its id is used (playback tile events, schedule analytics, collection
 * actions). Same shape as catalog.Page.
 */
interface Tile {

    @JvmInline
    value class Id(val value: String)
}
