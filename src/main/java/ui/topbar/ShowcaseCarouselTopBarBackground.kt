/*
 * Derives the top bar background alpha from how far a showcase carousel in a lazy list has
 * scrolled. When the carousel is not visible, the alpha depends on the first visible index. When
 * disabled, the alpha is always 0.
 */
package ui.topbar

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import kotlin.math.abs
import app.collections.ui.ShowcaseCarouselCollection

@Composable
public fun rememberShowcaseCarouselTopBarBackgroundAlpha(
    isEnabled: Boolean,
    lazyListState: LazyListState,
): State<Float> = remember(isEnabled, lazyListState) {
    // derivedStateOf makes readers recompose only when the computed alpha changes, not on every
    // scroll frame.
    derivedStateOf {
        if (!isEnabled) return@derivedStateOf 0f

        val layoutInfo = lazyListState.layoutInfo
        val collectionItem = layoutInfo.visibleItemsInfo.firstOrNull { item ->
            item.contentType == ShowcaseCarouselCollection::class
        }
        collectionItem?.let {
            // Fade in over first 80% of carousel height
            val fadeRange = collectionItem.size * EnterTransitionFraction
            // Example: a 500 px carousel gives fadeRange 400; at offset -200 with
            // viewportStartOffset 0, the alpha is 0.5.
            val distFromTop = (abs(collectionItem.offset) - layoutInfo.viewportStartOffset) / fadeRange
            distFromTop.coerceIn(0f, 1f)
        } ?: run {
            // Snap based on state
            if (lazyListState.firstVisibleItemIndex > 0) {
                1f
            } else {
                0f
            }
        }
    }
}

private const val EnterTransitionFraction: Float = 0.8f
