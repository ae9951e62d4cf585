/*
 * Draws a pill-shaped horizontal row that holds tile badge content. The row is only as wide as its
 * content. Its height and horizontal padding are each one of two dp values picked by
 * responsiveValue. Children are centred vertically, and their horizontal placement defaults to
 * End.
 */
package com.dortano.ui.collections.tilecomponents.infobadge

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import responsive.responsiveValue

@Composable
fun TileInfoBadgeContainer(
    modifier: Modifier = Modifier,
    backgroundColor: Color = Color.Unspecified,
    arrangement: Arrangement.Horizontal = Arrangement.End,
    content: @Composable RowScope.() -> Unit,
) {
    // Background comes before padding, so the horizontal padding lies inside the coloured pill.
    // RoundedCornerShape limits each corner to half the shape's size, so a 100 dp radius makes
    // both ends fully round at the 16 or 20 dp height.
    Row(
        modifier = modifier.wrapContentWidth()
            .height(
                responsiveValue(
                    16.dp,
                    20.dp,
                ),
            )
            .background(backgroundColor, RoundedCornerShape(100.dp))
            .padding(
                horizontal = responsiveValue(
                    4.dp,
                    6.dp,
                ),
            ),
        horizontalArrangement = arrangement,
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}
