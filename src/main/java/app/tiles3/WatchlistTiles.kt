/*
 * Rewrites the MyStuff action in a tile menu, updating its watchlist state, enabled flag and
 * accessibility label key, while other actions pass through unchanged.
 */
package app.tiles3

import collections.cta.CollectionsCtaSetUiModel

private fun watchlistAccessibilityLabel(isInWatchlist: Boolean) =
    if (isInWatchlist) "my_stuff.remove.accessibility_label" else "my_stuff.add.accessibility_label"

/**
 * Null arguments keep current values; for example, isEnabled = false alone disables the action and
 * leaves its label as it was.
 */
fun TilesActionsMenuUiModel.withWatchlistState(
    isInWatchlist: Boolean? = null,
    isEnabled: Boolean? = null,
) = copy(
    ctaSet = ctaSet.map { cta ->
        val myStuff = cta.type
        if (myStuff is CollectionsCtaSetUiModel.Type.MyStuff) {
            cta.copy(
                accessibilityLabelKey = watchlistAccessibilityLabel(isInWatchlist ?: myStuff.isInWatchlist),
                type = isInWatchlist
                    ?.let {
                        // Built only when a new state is given.
                        CollectionsCtaSetUiModel.Type.MyStuff(
                            isInWatchlist = it,
                        )
                    }
                    ?: myStuff,
                isEnabled = isEnabled ?: cta.isEnabled,
            )
        } else {
            cta
        }
    },
)
