package info

/**
 * The info object of a browse tile: one of the tile kinds the browse feed sends (episode, programme, series, short form, live event, linear slot, collection or catalogue link), or an unknown info.
 */
interface TileInfo {
    /** The id of the atom (catalogue resource) the info describes. */
    val atomId: String

    /** The info kind as the feed names it; decides which DTO the info was read into. */
    val type: String
}
