package pdp

import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dortano.ui.core.compose.AspectRatio

import responsive.responsiveValue as responsive

object PdpConstants {

    private val columnSpacingValue: Dp = 16.dp
    private val rowSpacingValue: Dp = 16.dp
    private val iconSizeValue: Dp = 24.dp
    private val itemSpacingValue: Dp = 8.dp
    private val indicatorHeightValue: Dp = 3.dp
    private val buttonHeightValue: Dp = 60.dp
    private val aspectRatioValue: Float = AspectRatio.SixteenByNine.ratio

    val rowSpacing: Dp
        get() = rowSpacingValue

    val columnSpacing: Dp
        get() = columnSpacingValue

    val iconSize: Dp
        get() = iconSizeValue

    /**
     * Function used to quantify the spacing of the content inside
     * the container depending on the current screen size
     */
    val HorizontalPadding: Dp
        /**
         * These three values are passed to responsive in ascending order of screen size class.
         */
        @Composable
        get() = responsive(16.dp, 24.dp, 34.dp)

    val GridItemCount: GridCells
        /**
         * The number of columns grows with the screen size: 1, 2, then 3.
         */
        @Composable
        get() = responsive(
            GridCells.Fixed(1),
            GridCells.Fixed(2),
            GridCells.Fixed(3),
        )

    val itemSpacing: Dp
        get() = itemSpacingValue

    val indicatorHeight: Dp
        get() = indicatorHeightValue

    val buttonHeight: Dp
        get() = buttonHeightValue

    val aspectRatio: Float
        get() = aspectRatioValue

    /**
     * Function used to quantify the spacing of the body vertical content inside
     * the container depending on the current screen size
     */
    val BodyVerticalSpacing: Dp
        /**
         * The largest size class returns to 8dp rather than continuing to grow.
         */
        @Composable
        get() = responsive(8.dp, 16.dp, 8.dp)
}
