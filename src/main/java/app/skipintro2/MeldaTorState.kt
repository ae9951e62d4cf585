/*
 * Sealed state for a skip marker, with one case for skipping an intro and one for a recap; each
 * case carries the skip target, whether it is drawn transparent and whether it is shown.
 */
package app.skipintro2

sealed class MeldaTorState(
    open val skipTo: Int,
    open val isTransparent: Boolean,
    open val isVisible: Boolean,
) {
    data class SkipIntro(
        override val skipTo: Int,
        override val isTransparent: Boolean,
        override val isVisible: Boolean,
    ) : MeldaTorState(
        skipTo = skipTo,
        isTransparent = isTransparent,
        isVisible = isVisible,
    )

    data class SkipRecap(
        override val skipTo: Int,
        override val isTransparent: Boolean,
        override val isVisible: Boolean,
    ) : MeldaTorState(
        skipTo = skipTo,
        isTransparent = isTransparent,
        isVisible = isVisible,
    )
}
