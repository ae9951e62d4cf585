/*
 * Draws the compact drawer's artwork with its title and device line, moving both between a
 * collapsed strip and an expanded image as a drag progress value goes from 0 to 1. The public
 * composable works out the collapsed scale once and passes the same lambdas to ImageLayer and
 * TitleDeviceText. Those two read the lambdas only inside graphicsLayer and layout blocks, so new
 * values are used at layout and draw time. The image scales about its top-left corner. The text
 * starts to the right of the collapsed image and follows the image's bottom edge, and
 * dynamicTextWidth widens it as the drawer opens.
 */
package com.dortano.feature.chromecast.ui.controller.drawer.windowsizeclass.compact

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.dortano.feature.chromecast.ui.controller.drawer.ChromecastDrawerHeaderHeight
import com.dortano.feature.chromecast.ui.controller.drawer.windowsizeclass.common.ChromecastDrawerContentSpacing
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.image.compose.PreloadImage
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.label
import app.features.FeatureFlag
import app.features.FeatureFlags
import imageoptions.ImageOptions
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * A new 72dp on every read. The collapsed image is scaled to this width, and the text is shifted
 * right by the same amount at that point.
 */
val EXPANDED_IMAGE_HEIGHT: Dp
    get() = 72.dp

@Composable
fun CompactChromecastDrawerImage(
    bottomPadding: Dp,
    draggingProgress: () -> Float,
    imageMaxWidthPx: () -> Float,
    topPadding: Float,
    fullDrawerHeightPx: () -> Float,
    additionalOffsetY: () -> Float,
    imageUrl: String,
    title: String,
    deviceName: String?,
    modifier: Modifier = Modifier
) {
    val density = LocalDensity.current
    // Keyed on the lambda instance, so the width is read and converted once. If the same lambda
    // later returns another width, nothing changes until a new lambda is passed. For example, a
    // 320dp maximum width gives a collapsed scale of 72/320 = 0.225.
    val imageMaxWidthDp = remember(imageMaxWidthPx) { with(density) { imageMaxWidthPx().toDp() } }
    // Scale of the image when the drawer is collapsed
    val collapsedImageScale = remember(imageMaxWidthDp) { EXPANDED_IMAGE_HEIGHT / imageMaxWidthDp }

    // The layout modifier measures the content unchanged and only picks its z-order. With
    // topPadding 100 and a full height of 2000 the threshold is 0.05, so progress 0.03 draws above
    // siblings, while 0.05 or more uses 0.
    Box(
        modifier = modifier.layout { measurable, constraints ->
            // Draw this layer above its siblings while the drawer is dragged below the top padding
            val zIndex = if (draggingProgress() < topPadding / fullDrawerHeightPx()) Float.MAX_VALUE else 0f
            val placeable = measurable.measure(constraints)
            layout(placeable.width, placeable.height) {
                placeable.place(0, 0, zIndex)
            }
        }
    ) {
        ImageLayer(
            collapsedImageScale = collapsedImageScale,
            bottomPadding = bottomPadding,
            imageMaxWidthDp = imageMaxWidthDp,
            imageMaxWidthPx = imageMaxWidthPx,
            draggingProgress = draggingProgress,
            topPadding = topPadding,
            additionalOffsetY = additionalOffsetY,
            imageUrl = imageUrl
        )

        // Anchored at the bottom start of the Box. Its own translation then follows the scaled
        // image.
        TitleDeviceText(
            collapsedImageScale = collapsedImageScale,
            bottomPadding = bottomPadding,
            imageMaxWidthPx = imageMaxWidthPx,
            draggingProgress = draggingProgress,
            topPadding = topPadding,
            additionalOffsetY = additionalOffsetY,
            title = title,
            deviceName = deviceName,
            modifier = Modifier.align(Alignment.BottomStart)
        )
    }
}

/**
 * Gives the text a fixed size. The width is the larger of the image width times progress and the
 * space left after reserving 72dp, the content spacing and the padding, capped at the full image
 * width. The height is two title lines plus 20dp.
 */
private fun Modifier.dynamicTextWidth(
    imageMaxWidthPx: () -> Float,
    draggingProgress: () -> Float,
    horizontalPadding: Dp,
    typographyStyle: TextStyle,
    density: Density
): Modifier = composed {
    // Remembered without keys, so it is computed once for this modifier instance.
    val reservedWidth = remember { EXPANDED_IMAGE_HEIGHT + ChromecastDrawerContentSpacing + horizontalPadding }
    // Example: image width 900px, max width 1080px, reserved 240px. Progress 0.5 gives max(450,
    // 840) = 840, and progress 1 gives max(900, 840) = 900, which the cap leaves at 900. The block
    // is rebuilt only when a keyed input changes, but the lambdas run on every measure.
    val measureBlock: MeasureScope.(Measurable, Constraints) -> MeasureResult =
        remember(imageMaxWidthPx, draggingProgress, typographyStyle, density) {
            { measurable, constraints ->
                val textWidth = max(
                    imageMaxWidthPx() * draggingProgress(),
                    constraints.maxWidth - reservedWidth.toPx()
                ).coerceAtMost(imageMaxWidthPx())
                // Room for two lines of text plus vertical spacing
                val placeable = measurable.measure(
                    Constraints.fixed(
                        textWidth.toInt(),
                        typographyStyle.lineHeight.roundToPx() * 2 + with(density) { 20.dp.toPx() }.roundToInt()
                    )
                )
                layout(placeable.width, placeable.height) {
                    placeable.placeRelative(0, 0)
                }
            }
        }
    layout(measureBlock)
}

@Composable
private fun ImageLayer(
    collapsedImageScale: Float,
    bottomPadding: Dp,
    imageMaxWidthDp: Dp,
    imageMaxWidthPx: () -> Float,
    draggingProgress: () -> Float,
    topPadding: Float,
    additionalOffsetY: () -> Float,
    imageUrl: String,
    modifier: Modifier = Modifier
) {
    val headerHeightPx = with(LocalDensity.current) { ChromecastDrawerHeaderHeight.toPx() }

    Box(
        modifier = modifier
            .graphicsLayer {
                // Linear from the collapsed scale at progress 0 to 1 at progress 1, e.g. 0.225 +
                // 0.775 × 0.5 = 0.6125 at half progress. The clamp keeps progress values outside
                // 0..1 from shrinking or enlarging it further.
                val scale = ((1f - collapsedImageScale) * draggingProgress() + collapsedImageScale)
                    .coerceIn(collapsedImageScale, 1f)
                val imageWidthPx = imageMaxWidthPx()
                val scaleDelta = scale - 1f
                // graphicsLayer scales about the centre, so moving by half the lost width keeps
                // the left edge at x = 0. For example, 900px at scale 0.5 moves left 225px.
                this.translationX = imageWidthPx * scaleDelta / 2
                // The half-height term keeps the top edge fixed, where height is width × 9/16. On
                // top of that, the image moves down by both paddings as the drawer opens, sits a
                // quarter of the header height higher when collapsed, and adds the external
                // offset.
                this.translationY = draggingProgress() * (topPadding + bottomPadding.toPx()) +
                    imageMaxWidthPx() / (16f / 9f) * scaleDelta / 2 -
                    headerHeightPx / 4 * (1f - draggingProgress()) + additionalOffsetY()
                this.scaleX = scale
                this.scaleY = scale
            }
    ) {
        // A white background in inspection mode gives previews a painted area for the gradient to
        // darken.
        val imageModifier = Modifier
            .width(imageMaxWidthDp)
            .aspectRatio(16f / 9f)
            .fillMaxSize()
            .background(if (LocalInspectionMode.current) Color.White else Color.Transparent)
            .drawWithCache {
                // The gradient is drawn after the content with SrcAtop, so it darkens only pixels
                // already painted. It runs from 20% black at a tenth of the height to 80% at the
                // bottom.
                onDrawWithContent {
                    drawContent()
                    drawRect(
                        brush = Brush.verticalGradient(
                            0.1f to Color.Black.copy(alpha = 0.2f),
                            1f to Color.Black.copy(alpha = 0.8f)
                        ),
                        blendMode = BlendMode.SrcAtop
                    )
                }
            }
        // The flag picks which image loader draws with the same modifier. Both loaders get an
        // empty content description.
        if (FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
            AsyncImage(
                model = imageUrl,
                contentDescription = "",
                modifier = imageModifier
            )
        } else {
            PreloadImage(
                imageUrl,
                "",
                imageModifier,
                ImageOptions(50)
            )
        }
    }
}

@Composable
private fun TitleDeviceText(
    collapsedImageScale: Float,
    bottomPadding: Dp,
    imageMaxWidthPx: () -> Float,
    draggingProgress: () -> Float,
    topPadding: Float,
    additionalOffsetY: () -> Float,
    title: String,
    deviceName: String?,
    modifier: Modifier = Modifier
) {
    val density = LocalDensity.current
    val horizontalPadding = remember { 12.dp }
    val typographyStyle = Theme.typography.titleMedium
    val headerHeightPx = with(LocalDensity.current) { ChromecastDrawerHeaderHeight.toPx() }

    BoxWithConstraints(
        modifier = modifier
            .graphicsLayer {
                val scale = ((1f - collapsedImageScale) * draggingProgress() + collapsedImageScale)
                    .coerceIn(collapsedImageScale, 1f)
                // At progress 0 the text starts 72dp to the right, beside the collapsed image, and
                // at progress 1 it is back at the left edge.
                this.translationX = EXPANDED_IMAGE_HEIGHT.toPx() * (1f - draggingProgress())
                // Uses the full height loss rather than half, because the text sits at the bottom.
                // While the image's top stays fixed, its bottom edge rises by height × (1 −
                // scale). The text moves down a sixth of the header height when collapsed, and it
                // is only translated, never scaled.
                this.translationY = draggingProgress() * (topPadding + bottomPadding.toPx()) +
                    imageMaxWidthPx() / (16f / 9f) * (scale - 1f) +
                    headerHeightPx / 6 * (1f - draggingProgress()) + additionalOffsetY()
            }
            .dynamicTextWidth(
                imageMaxWidthPx,
                draggingProgress,
                horizontalPadding,
                typographyStyle,
                density
            )
            .padding(horizontal = horizontalPadding)
            .fillMaxWidth()
    ) {
        val titleText by rememberUpdatedState(title)
        Column {
            Text(
                text = titleText,
                modifier = Modifier,
                color = Color.White,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = typographyStyle
            )
            if (deviceName != null) {
                // Replaces the label's {DEVICE_NAME} placeholder with the device name. When
                // deviceName is null this second line is left out.
                val castingOnText = label(LabelStringIds.CastingOnDevice).replace("{DEVICE_NAME}", deviceName)
                Text(
                    text = castingOnText,
                    modifier = Modifier.padding(top = 2.dp),
                    color = Color.White,
                    overflow = TextOverflow.Ellipsis,
                    style = typographyStyle
                )
            }
        }
    }
}
