/*
 * Updates a model's call-to-action list to show watchlist membership. MyStuff entries get the new
 * flag and a matching accessibility label key, and every other entry is left unchanged.
 */
package com.galratec.feature.dorvenia.ui

import collections.cta.CollectionsCtaSetUiModel

/**
 * Picks the remove label when the item is already in the watchlist and the add label otherwise.
 */
private fun watchlistLabelKey(isInWatchlist: Boolean): String =
    if (isInWatchlist) {
        "my_stuff.remove.accessibility_label"
    } else {
        "my_stuff.add.accessibility_label"
    }

internal fun DorveNiaUiModel.withWatchlistState(
    isInWatchlist: Boolean,
): DorveNiaUiModel =
    copy(
        ctas = ctas.map { cta ->
            if (cta.type is CollectionsCtaSetUiModel.Type.MyStuff) {
                cta.copy(
                    accessibilityLabelKey = watchlistLabelKey(isInWatchlist),
                    type = CollectionsCtaSetUiModel.Type.MyStuff(isInWatchlist),
                )
            } else {
                cta
            }
        },
    )
