/*
 * Lays out up to seven image tiles as a fixed mosaic in a landscape or a portrait arrangement, and
 * fills any tile that has no image with a themed gradient. MosaicLandscape and MosaicPortrait take
 * each tile's url by index from the pane data's two rows. Each tile gets a weight and a modifier
 * chain that fixes its shape at 16:9 or 3:4. The weights and the outer aspect ratio come from the
 * same unit sizes, so the tiles fill the box exactly. MosaicImage keeps each tile's failure state
 * and swaps the image for the gradient once loading fails.
 */
package template.carousel.pane

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.image.compose.AsyncImage
import coilimage.AsyncImage as CoilAsyncImage
import features.FeatureFlag
import features.FeatureFlags
import kotlin.collections.getOrNull
import app.navigation.route.DorriLor.PaneData

/**
 * Displays a single tile of the mosaic, or a gradient placeholder when there is no image to show
 * or the image failed to load.
 *
 * @param imageUrl      image url to load for the current displayable tile
 * @param modifier      modifies the [MosaicImage]
 */
@Composable
fun MosaicImage(
    imageUrl: String?,
    modifier: Modifier = Modifier,
) {
    // Set from either loader's error callback; the recomposition that follows turns on the
    // gradient and drops the image.
    val (loadFailed, setLoadFailed) = remember { mutableStateOf(false) }
    // The gradient is also forced in inspection mode, so previews show placeholders instead of
    // loading urls.
    val needLoadingGradient = if (imageUrl.isNullOrEmpty() || loadFailed) true else LocalInspectionMode.current

    Box(
        modifier = modifier.applyGradientIfNecessary(needLoadingGradient),
    ) {
        if (!needLoadingGradient) {
            // The flag picks between two loaders; both crop to fill the tile and both report
            // failure through setLoadFailed.
            if (isEnabled(FeatureFlags, FeatureFlag.Coil).value) {
                CoilAsyncImage(
                    model = imageUrl,
                    contentDescription = "",
                    onError = { setLoadFailed(true) },
                    contentScale = ContentScale.Crop,
                )
            } else {
                AsyncImage(model = imageUrl, contentDescription = "", contentScale = ContentScale.Crop) {
                    setLoadFailed(true)
                }
            }
        }
    }
}

/**
 * Displays the mosaic pane layout in landscape.
 *
 * @param data          image tile data
 * @param cornerRadius  corner radius to be applied to [MosaicImage]
 * @receiver should be a [BoxScope] to align the mosaic correctly
 */
@Composable
fun BoxScope.MosaicLandscape(
    data: PaneData.MosaicPaneData,
    cornerRadius: Dp = 4.dp,
) {
    val firstRow = data.tiles.firstRow
    val secondRow = data.tiles.secondRow
    val rowHeight = landscapeGap()

    // The mosaic is 8 units tall and 3 + 6 + 7.11 + 3 = 19.11 units wide, giving a width-to-height
    // ratio of about 2.39.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio((12f + rowHeight) / 8f)
            .align(Alignment.Center),
    ) {
        // Each outer column is 3 wide with two 3:4 tiles 4 tall, the centre tile is 6 by 8, and
        // the middle column stacks two 16:9 tiles 4 tall and about 7.11 wide.
        Row {
            Column(modifier = Modifier.weight(3.0f)) {
                // getOrNull yields null for a missing index, which MosaicImage draws as a
                // gradient; indices 3 and 5 are read from secondRow, the rest from firstRow.
                MosaicImage(imageUrl = firstRow.getOrNull(0), modifier = portraitImageModifier(Modifier, cornerRadius).weight(1f))
                MosaicImage(imageUrl = firstRow.getOrNull(1), modifier = portraitImageModifier(Modifier, cornerRadius).weight(1f))
            }
            MosaicImage(imageUrl = firstRow.getOrNull(2), modifier = portraitImageModifier(Modifier, cornerRadius).weight(6f))
            Column(modifier = Modifier.weight(rowHeight)) {
                MosaicImage(imageUrl = secondRow.getOrNull(3), modifier = landscapeImageModifier(Modifier, cornerRadius).weight(1f))
                MosaicImage(imageUrl = secondRow.getOrNull(5), modifier = landscapeImageModifier(Modifier, cornerRadius).weight(1f))
            }
            Column(modifier = Modifier.weight(3.0f)) {
                MosaicImage(imageUrl = firstRow.getOrNull(4), modifier = portraitImageModifier(Modifier, cornerRadius).weight(1f))
                MosaicImage(imageUrl = firstRow.getOrNull(6), modifier = portraitImageModifier(Modifier, cornerRadius).weight(1f))
            }
        }
    }
}

/**
 * Displays the mosaic pane layout in portrait.
 *
 * @param data          image tile data
 * @param cornerRadius  corner radius to be applied to [MosaicImage]
 * @receiver should be a [BoxScope] to align the mosaic correctly
 */
@Composable
fun BoxScope.MosaicPortrait(
    data: PaneData.MosaicPaneData,
    cornerRadius: Dp = 4.dp,
) {
    val firstRow = data.tiles.firstRow
    val secondRow = data.tiles.secondRow
    val mosaicWidth = portraitWidth()
    val mosaicHeight = portraitHeight(mosaicWidth = mosaicWidth)

    // The height is the top row's 20.22 units plus two bottom rows of 9, so the ratio is 22.75 /
    // 38.22 ≈ 0.595.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(mosaicWidth / (mosaicHeight + 18f))
            .align(Alignment.Center),
    ) {
        Column {
            // The left column takes a third of 22.75, about 7.58, and holds two 3:4 tiles about
            // 10.11 tall; the big tile takes two thirds, about 15.17 by 20.22, also 3:4.
            Row(modifier = Modifier.weight(mosaicHeight)) {
                Column(modifier = Modifier.weight(1f)) {
                    MosaicImage(imageUrl = firstRow.getOrNull(0), modifier = portraitImageModifier(Modifier, cornerRadius))
                    MosaicImage(imageUrl = firstRow.getOrNull(1), modifier = portraitImageModifier(Modifier, cornerRadius))
                }
                MosaicImage(imageUrl = firstRow.getOrNull(2), modifier = portraitImageModifier(Modifier, cornerRadius).weight(2f))
            }
            // Each bottom row is 9 high: a 16:9 tile 16 wide plus a 3:4 tile 6.75 wide add up to
            // the full 22.75.
            Row(modifier = Modifier.weight(9f)) {
                MosaicImage(imageUrl = secondRow.getOrNull(3), modifier = landscapeImageModifier(Modifier, cornerRadius))
                MosaicImage(imageUrl = firstRow.getOrNull(4), modifier = portraitImageModifier(Modifier, cornerRadius))
            }
            Row(modifier = Modifier.weight(9f)) {
                MosaicImage(imageUrl = secondRow.getOrNull(5), modifier = landscapeImageModifier(Modifier, cornerRadius))
                MosaicImage(imageUrl = firstRow.getOrNull(6), modifier = portraitImageModifier(Modifier, cornerRadius))
            }
        }
    }
}

/**
 * Marked composable because it reads Theme.colorScheme.
 */
@Composable
private fun Modifier.applyGradientIfNecessary(useGradient: Boolean): Modifier {
    return if (useGradient) {
        val colorScheme = Theme.colorScheme
        // The first stop at 0.4 keeps the top 40% solid gradientStart before blending to
        // gradientEnd.
        val brush: Brush = Brush.verticalGradient(
            0.4f to colorScheme.placeholder.gradientStart,
            1f to colorScheme.placeholder.gradientEnd,
        )

        this.background(brush, RectangleShape)
    } else {
        this
    }
}

/**
 * The aspect ratio is set before the padding, so the 2dp inset shrinks the image inside its 16:9
 * cell and leaves a 4dp gap between neighbours, and clip rounds the padded area. The caller's
 * modifier goes last, and callers add weight after the call.
 */
private fun landscapeImageModifier(modifier: Modifier, cornerRadius: Dp): Modifier =
    Modifier
        .aspectRatio(16 / 9f)
        .fillMaxHeight()
        .padding(2.dp)
        .clip(RoundedCornerShape(cornerRadius))
        .then(modifier)

/**
 * Same chain as landscapeImageModifier, but at 3:4, a width-to-height ratio of 0.75.
 */
private fun portraitImageModifier(modifier: Modifier, cornerRadius: Dp): Modifier =
    Modifier
        .aspectRatio(0.75f)
        .fillMaxHeight()
        .padding(2.dp)
        .clip(RoundedCornerShape(cornerRadius))
        .then(modifier)

// Weight of the landscape tile column, relative to the portrait columns of the landscape mosaic.
private fun landscapeGap(): Float {
    // Two 16:9 tiles that share the 8-unit height are each 4 tall and 4 * 16 / 9 ≈ 7.111 wide.
    return 7.111111f
}

// Relative width of the portrait mosaic.
private fun portraitWidth(): Float {
    // Equals a 16-wide 16:9 tile plus a 6.75-wide 3:4 tile of the same 9-unit height.
    return 22.75f
}

private fun portraitHeight(mosaicWidth: Float): Float {
    // 22.75 / 9 * 8 ≈ 20.22, the height at which the two-thirds-wide top tile is exactly 3:4.
    return mosaicWidth / 9f * 8f
}
