package scroll

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember

/**
 * An alpha in 0..1 that follows the scroll of [lazyListState], for a bar drawn over the list.
 * With [hasMore] (the list starts with a rail that runs under the bar) it grows with the part of
 * the first item scrolled away and is 1 once that item has left; otherwise it is 0 at the very top
 * and 1 as soon as the list is scrolled.
 */
@Composable
fun rememberScrollDrivenAlpha(hasMore: Boolean, lazyListState: LazyListState): State<Float> =
    remember(hasMore, lazyListState) {
        derivedStateOf {
            val index = lazyListState.firstVisibleItemIndex
            val offset = lazyListState.firstVisibleItemScrollOffset
            when {
                index > 0 -> 1f
                !hasMore -> if (offset > 0) 1f else 0f
                else -> {
                    val firstItemSize = lazyListState.layoutInfo.visibleItemsInfo.firstOrNull()?.size ?: 0
                    if (firstItemSize <= 0) 0f else (offset.toFloat() / firstItemSize).coerceIn(0f, 1f)
                }
            }
        }
    }
