package info

/**
 * The info object of a content group in the browse feed, or an unknown info.
 */
interface ContentInfo {
    /** The id of the atom (catalogue resource) the info describes. */
    val atomId: String

    /** The info kind as the feed names it; decides which DTO the info was read into. */
    val type: String
}
