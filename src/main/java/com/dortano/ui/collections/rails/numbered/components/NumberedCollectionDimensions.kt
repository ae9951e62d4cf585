/*
 * Provides the spacing and padding values for a numbered collection rail, and each one must be
 * read during composition. Side margins and gutters come from the current grid configuration, and
 * responsiveValue picks a value for each window size. At medium size, the scene-still padding uses
 * start-aligned padding, which reserves almost the full screen width at the end.
 */
package com.dortano.ui.collections.rails.numbered.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dortano.ui.core.compose.AspectRatio
import mirovel.NumberedPreviewItemDimensions
import responsive.grid.LocalGridConfiguration
import responsive.responsiveValue

internal val horizontalPadding: Dp
    @Composable get() = LocalGridConfiguration.current.horizontalMargin

internal val itemSpacing: Dp
    @Composable get() = LocalGridConfiguration.current.gutterWidth

@Composable
internal fun sceneStillContentPadding(
    sceneStillToTileOverlap: Dp,
): PaddingValues = responsiveValue(
    compact = PaddingValues(horizontal = horizontalPadding),
    medium = startAlignedContentPadding(sceneStillToTileOverlap),
)

@Composable
internal fun startAlignedContentPadding(
    sceneStillToTileOverlap: Dp,
): PaddingValues {
    // The end padding is the screen width minus the margin minus the overlap. For an 800dp screen,
    // a 24dp margin and a -10dp overlap, that gives 800 - 24 + 10 = 786dp.
    return PaddingValues(
        start = horizontalPadding,
        end = LocalConfiguration.current.screenWidthDp.dp
            - horizontalPadding
            - sceneStillToTileOverlap,
    )
}

internal val subtitleBottomPadding: Dp
    @Composable get() = responsiveValue(
        compact = 10.dp,
        medium = 6.dp,
        expanded = 20.dp,
    )

internal val sceneStillToTileOverlap: Dp
    /**
     * Medium uses a negative overlap, and expanded uses 0.4 of the tile width divided by the
     * ThreeByFour ratio.
     */
    @Composable get() = responsiveValue(
        compact = 0.dp,
        medium = (-10).dp,
        expanded = NumberedPreviewItemDimensions.numberedItemTileWidth() / AspectRatio.ThreeByFour.ratio * 0.4f,
    )
