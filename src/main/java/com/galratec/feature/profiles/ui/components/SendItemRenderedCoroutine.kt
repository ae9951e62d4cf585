package com.galratec.feature.profiles.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState

/**
 * Fires [onItemsRendered] once the item set becomes non-empty.
 *
 * The effect is keyed on whether the item count is zero. On the *first*
 * recomposition where items exist (i.e. `itemsCount != 0`), the
 * [onItemsRendered] callback fires. If items become empty again (e.g. list
 * deletion) and repopulate, the effect re-runs and fires again.
 */
@Suppress("FunctionName", "ComposableNaming", "ktlint:standard:function-naming")
@Composable
internal fun SendItemRenderedEvent(
    itemsCount: Int,
    onItemsRendered: () -> Unit,
) {
    // Reads the newest callback without making it an effect key.
    val latestOnItemsRendered by rememberUpdatedState(onItemsRendered)
    // The key is a Boolean, so 3 → 5 items does not fire again. Only the change between empty and
    // non-empty relaunches the effect.
    LaunchedEffect(key1 = itemsCount == 0) {
        if (itemsCount > 0) {
            latestOnItemsRendered()
        }
    }
}
