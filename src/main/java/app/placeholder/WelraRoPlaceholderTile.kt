/*
 * Chooses a loading placeholder for a WelraRo tile by window width class. Compact windows and
 * narrower medium windows get a single PlaceholderTile169. Wider windows get a row of three parts:
 * two text-line boxes, a PlaceholderTile169, and a title-and-body block. PlaceholderBox draws each
 * box as an empty Spacer with a shimmer-colored background and rounded corners.
 */
package app.placeholder

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import responsive.grid.getWindowWidthSizeClass
import responsive.responsiveValue

/**
 * Height of both text-line boxes in the left column of the tablet row.
 */
private val LineHeight = 16.dp

@Composable
internal fun WelraRoPlaceholderTile(modifier: Modifier = Modifier) {
    // Any size class not matched below falls to an empty branch and draws nothing.
    when (getWindowWidthSizeClass()) {
        WindowWidthSizeClass.Compact -> PlaceholderTile169(modifier)
        WindowWidthSizeClass.Medium -> {
            // Example: a medium window 600 dp wide takes the single-tile branch, while one 700 dp
            // wide gets the tablet row.
            val config = LocalConfiguration.current
            // Narrow tablets use the single-tile placeholder
            if (config.screenWidthDp < 650) {
                PlaceholderTile169(modifier)
            } else {
                WelraRoPlaceholderTablet(modifier)
            }
        }
        WindowWidthSizeClass.Expanded -> WelraRoPlaceholderTablet(modifier)
        else -> {}
    }
}

@Composable
private fun WelraRoPlaceholderTablet(modifier: Modifier = Modifier) {
    Row(modifier = modifier) {
        Column(
            modifier = Modifier.width(96.dp)
        ) {
            PlaceholderBox(Modifier.fillMaxWidth().height(LineHeight))
            PlaceholderBox(Modifier.fillMaxWidth().padding(top = 4.dp).height(LineHeight))
        }
        // Start padding and width come from responsiveValue, which gets 0.dp as its first value in
        // each call here.
        PlaceholderTile169(
            Modifier
                .padding(start = responsiveValue(0.dp, 16.dp, 26.dp))
                .width(responsiveValue(0.dp, 189.dp, 228.dp))
        )
        Column(
            Modifier
                .padding(start = 16.dp)
                .width(responsiveValue(0.dp, 245.dp, 350.dp))
        ) {
            // A short title box at 30% of the column width sits above a taller 48 dp body box.
            PlaceholderBox(Modifier.fillMaxWidth(0.3f).height(20.dp))
            PlaceholderBox(Modifier.fillMaxWidth().padding(top = 4.dp).height(48.dp))
        }
    }
}

@Composable
private fun PlaceholderBox(modifier: Modifier = Modifier) {
    Spacer(
        modifier.background(shimmerColor, RoundedCornerShape(8.dp))
    )
}
