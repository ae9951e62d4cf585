/*
 * Draws one 8 dp circular dot for each page index from 0 below count, spaced 6 dp apart. It reads
 * the pager's current page to choose which dot is shown at full strength, and the row carries the
 * test tag page-indicator.
 */
package com.dortano.ui.core.compose.elements

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/**
 * One dot per page of a pager: the current page's in [color], the others faded.
 */
@Composable
fun PageIndicator(pagerState: PagerState, count: Int, color: Color) {
    Row(modifier = Modifier.testTag("page-indicator"), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        for (page in 0 until count) {
            // The current page keeps color and every other page gets the same hue at alpha 0.4.
            // Pages at or past count get no dot, even when the pager has more pages.
            val dotColor = if (page == pagerState.currentPage) color else color.copy(alpha = 0.4f)
            Box(modifier = Modifier.size(8.dp).background(dotColor, CircleShape))
        }
    }
}
