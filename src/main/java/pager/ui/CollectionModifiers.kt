/*
 * Two Modifier extensions for pager pages: one gives accessibility semantics only to the page the
 * PagerState shows, and the other draws a vertical gradient behind content whose lower opacity
 * follows a progress lambda.
 */
package pager.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics

fun Modifier.collectionSemantics(
    page: Int,
    pagerState: PagerState,
    customActions: List<CustomAccessibilityAction>,
    contentDescription: String,
): Modifier {
    return semantics {
        // Every other page is marked disabled and gets no item info, description or actions.
        if (page == pagerState.currentPage) {
            // The arguments are row 0, row span 1, column page and column span 1, so the page is
            // one column in a single row; page 2 is column 2.
            collectionItemInfo = CollectionItemInfo(0, 1, page, 1)
            this.contentDescription = contentDescription
            this.customActions = customActions
        } else {
            disabled()
        }
    }
}

fun Modifier.collectionBackgroundGradient(
    color: Color,
    endStop: Float,
    progressProvider: () -> Float,
): Modifier {
    // Example: with endStop 0.5 and a progress of 0.8, alpha is 0 at the top and rises to 0.8
    // halfway down.
    return drawWithCache {
        onDrawWithContent {
            // The brush is rebuilt on every draw so the current progress is picked up.
            val brush = Brush.verticalGradient(
                0f to color.copy(alpha = 0f),
                endStop to color.copy(alpha = progressProvider()),
            )
            // The rectangle is drawn before drawContent, so the gradient lies behind the content.
            drawRect(brush)
            drawContent()
        }
    }
}
