/*
 * Moves accessibility focus after a tile leaves the Continue Watching rail. The effect diffs the
 * previous tile keys against the current ones, reports the first removed key through
 * onFocusRequesterRemoval, waits, and then focuses the tile now at that position. Tiles receive
 * their requesters from the same AccessibilityFocus list through
 * addContinueWatchingFocusRequester. Both act only while LocalAccessibilityState is true.
 */
package com.dortano.ui.collections.rails

import androidx.compose.foundation.focusable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import app.collections.ui.CollectionMeta
import app.collections.ui.CollectionUiModel
import com.dortano.ui.core.compose.LocalAccessibilityState
import kotlinx.coroutines.delay

@Composable
fun ContinueWatchingRemovalAccessibilityFocusEffect(
    model: CollectionUiModel,
    focusRequesters: List<AccessibilityFocus>,
    onFocusRequesterRemoval: (String) -> Unit,
) {
    val isContinueWatching = model.linkId == CollectionMeta.LinkKind.ContinueWatching
    val isAccessibilityEnabled = LocalAccessibilityState.current
    if (isContinueWatching && isAccessibilityEnabled) {
        var previousItems by remember { mutableStateOf(model.tiles.map { it.key }) }
        // Keyed on the tile count, so the diff reruns only when the number of tiles changes.
        LaunchedEffect(model.tiles.size) {
            val currentItems = model.tiles.map { it.key }
            val removedItems = previousItems.toSet() - currentItems.toSet()
            if (removedItems.isEmpty()) return@LaunchedEffect
            // For example, previous [a, b, c] and current [a, c] remove b at index 1, so focus
            // goes to c. Removing c instead gives index 2, which is coerced to the last index 1,
            // so focus goes to b.
            val removedIndex = previousItems.indexOf(removedItems.first())
            previousItems = currentItems
            onFocusRequesterRemoval(removedItems.first())
            delay(300L)
            // Move focus to the tile now at the removed tile's position, or the last one
            val nextKey = currentItems.getOrNull(removedIndex.coerceAtMost(currentItems.lastIndex))
            focusRequesters.firstOrNull { it.tileKey == nextKey }?.focusRequester?.requestFocus()
        }
    }
}

@Composable
fun Modifier.addContinueWatchingFocusRequester(
    enabled: Boolean,
    tileKey: String,
    focusRequesters: List<AccessibilityFocus>,
): Modifier {
    val isAccessibilityEnabled = enabled && LocalAccessibilityState.current
    val modifier = if (isAccessibilityEnabled) {
        // Without a matching entry, the tile stays focusable but gets no requester.
        focusRequesters.firstOrNull { it.tileKey == tileKey }?.focusRequester?.let { focusRequester(it) } ?: this
    } else {
        this
    }
    return modifier.focusable()
}
