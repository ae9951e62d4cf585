package info

/**
 * The info object behind a rail or tile action: a collection, a catalogue link, or an unknown info.
 */
interface ActionInfo {
    /** The id of the atom (catalogue resource) the info describes. */
    val atomId: String

    /** The info kind as the feed names it; decides which DTO the info was read into. */
    val type: String
}
