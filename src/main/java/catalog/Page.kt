package catalog

/**
 * A catalogue page; its callers know a page by its id.
 */
interface Page {

    /** The page's id, as the catalogue names it. */
    @JvmInline
    value class Id(val value: String)
}
