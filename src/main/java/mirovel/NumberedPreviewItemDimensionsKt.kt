/*
 * Computes responsive Dp sizes for numbered grid tiles and scene still images by choosing a column
 * span per breakpoint and converting it with the grid width and height helpers. In every
 * breakpoint a focused tile spans one more column than a regular tile (10/9, 8/7, 5/4).
 * focusedTileMaxScale is built from that difference.
 */
package mirovel

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.dortano.ui.core.compose.AspectRatio
import responsive.grid.heightForColumns as columnSpanHeight
import responsive.grid.widthForColumns as columnSpanWidth
import responsive.responsiveValue

@Composable
fun gridColumnSpan(): Int = numberedItemGridColumnSpan()

@Composable
internal fun tileHeight(): Dp = numberedTileHeightWithoutMetadata()

@Composable
fun sceneStillImageWidth(isFocused: Boolean): Dp = columnSpanWidth(sceneStillImageColumnSpan(isFocused))

@Composable
fun sceneStillImageHeight(isFocused: Boolean): Dp {
    val columnSpan = sceneStillImageColumnSpan(isFocused)
    // Uses the same span as the width helper, so height and width describe one 16:9 image.
    return columnSpanHeight(columnSpan, AspectRatio.SixteenByNine.ratio)
}

/**
 * Only the compact breakpoint depends on focus, narrowing from 16 to 14 columns when focused.
 */
@Composable
private fun sceneStillImageColumnSpan(
    isFocused: Boolean,
): Int = responsiveValue(
    expanded = 24,
    medium = 21,
    compact = if (isFocused) 14 else 16
)

val focusedTileMaxScale: Float
    @Composable get() {
        val itemWidthDp = focusedNumberedItemTileWidth()

        // Max scale is the ratio between the focused tile width and the regular tile width.
        return itemWidthDp / NumberedBasicItemDimensions.numberedItemTileWidth()
    }

@Composable
private fun numberedItemGridColumnSpan(): Int = responsiveValue(
    expanded = 9,
    medium = 7,
    compact = 4,
)

@Composable
private fun focusedNumberedItemGridColumnSpan(): Int = responsiveValue(
    expanded = 10,
    medium = 8,
    compact = 5,
)

@Composable
private fun focusedNumberedItemTileWidth(): Dp {
    val width = focusedNumberedItemWidth()
    val spriteSheetGap = NumberedBasicItemDimensions.numberedItemSpriteWidth()
    // Subtracts the sprite width from the focused span width before the scale ratio is taken.
    return width - spriteSheetGap
}

@Composable
private fun focusedNumberedItemWidth(): Dp {
    val columnSpan = focusedNumberedItemGridColumnSpan()
    return columnSpanWidth(columnSpan)
}

@Composable
private fun numberedTileHeightWithoutMetadata(): Dp {
    val height = NumberedBasicItemDimensions.numberedItemTileWidth()

    // Enforce 3x4 ratio:
    return height / AspectRatio.ThreeByFour.ratio
}
