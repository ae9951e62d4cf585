package topbar

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember

/**
 * The alpha of a detail top bar's background over a group's list: a group that starts with a
 * carousel rail shows it under a clear bar, which fills in as the carousel scrolls away (fully
 * once the carousel is off screen); any other group has an opaque bar.
 */
@Composable
fun rememberCarouselTopBarAlpha(isRailCarousel: Boolean, listState: LazyListState): State<Float> =
    remember(isRailCarousel, listState) {
        derivedStateOf {
            if (!isRailCarousel || listState.firstVisibleItemIndex > 0) {
                1f
            } else {
                val carousel = listState.layoutInfo.visibleItemsInfo.firstOrNull()
                if (carousel == null || carousel.size <= 0) {
                    0f
                } else {
                    (listState.firstVisibleItemScrollOffset.toFloat() / carousel.size).coerceIn(0f, 1f)
                }
            }
        }
    }
