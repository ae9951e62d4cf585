package app.catalog2

/**
 * A catalogue entry that search can return: a programme, series, short form, single live event or
 * linear channel result. Sealed, so callers match the kinds exhaustively.
 */
sealed interface Catalogued {
    /** The type of response. */
    val type: ContentType2
}
