/*
 * Declares the metadata every collection model shares: string ids wrapped in distinct value
 * classes, plus an optional layout template, link kind and render hint.
 */
package app.collections.ui

sealed interface CollectionMeta {
    val id: Id
    val atomId: AtomId
    val template: Template2?
    val linkId: LinkKind?
    val renderHint: RenderHintUiModel?

    @JvmInline
    value class Id(val value: String)

    @JvmInline
    value class AtomId(val value: String)

    sealed class LinkKind {
        data object Watchlist : LinkKind()

        data object Games : LinkKind()

        data object ContinueWatching : LinkKind()

        data object LiveImage : LinkKind()

        data object Live : LinkKind()

        // Unlike the fixed kinds above, this carries a raw string, so a link kind outside those
        // five can still be held.
        data class Unknown(val value: String) : LinkKind()
    }

    enum class Template2 {
        Highlight,
        Grid,
        LiveTiles,
        Showcase,
        Vertical,
        Games,
    }

    enum class Sponsor {
        Large,
        None,
    }
}
