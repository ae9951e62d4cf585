/*
 * Draws one picker row with a remote image and a title, and sends a TextOnlyItemSelected event
 * through onEvent when the row is clicked. The row's interaction source reports whether it is
 * pressed. Pressed or selected state moves the image to the start of its slot and shows the title
 * at full white. The Coil feature flag picks one of two image loaders, both sized to a 64dp width.
 * TightWrapText then trims the title's laid-out width to the span of its drawn lines, using the
 * layout result that BasicText reports.
 */
package com.dortano.ui.itempicker

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorProducer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.request.ImageRequest
import coil3.size.Dimension
import app.coil.AsyncImage as CoilAsyncImage
import coilimage.rememberDimension
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.image.compose.AsyncImage
import com.dortano.ui.itempicker.ItemPickerData
import com.dortano.ui.itempicker.ItemPickerEvent
import com.dortano.ui.itempicker.TextOnlyItemSelected
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.ui.size.Pixel
import kotlin.math.ceil
import kotlin.math.floor

@Composable
internal fun ImageTextMenuItem(
    textWithImage: ItemPickerData.TextWithImage,
    onEvent: (ItemPickerEvent) -> Unit,
) {
    // Remembered so the same source survives recomposition; selectable feeds press interactions
    // into it, and collectIsPressedAsState reads them back.
    val interactionSource =
        remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    // Indication is null, so there is no ripple; press feedback comes only from the image
    // alignment and title color changes below.
    Row(
        modifier = Modifier
            .height(64.dp)
            .selectable(
                selected = textWithImage.isSelected,
                interactionSource = interactionSource,
                indication = null,
                role = Role.DropdownList,
                onClick = {
                    onEvent(
                        TextOnlyItemSelected(textWithImage),
                    )
                },
            )
            .testTag("dropdown-item")
            .background(
                color = Color.Transparent,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A fixed 64x32dp slot keeps every title starting at the same x, whatever the image's
        // shape.
        Box(
            modifier = Modifier
                .width(64.dp)
                .height(32.dp),
            contentAlignment = Alignment.Center,
        ) {
            if (FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
                // The width is fixed to the 64dp slot and the height is left Undefined, so the
                // loaded image keeps its aspect ratio.
                val imageRequest = ImageRequest.Builder(LocalContext.current)
                    .data(textWithImage.imageUrl)
                    .size(rememberDimension(64.dp), Dimension.Undefined)
                    .build()

                CoilAsyncImage(
                    model = imageRequest,
                    contentDescription = null,
                    modifier = Modifier
                        .width(64.dp)
                        .height(32.dp),
                    contentScale = ContentScale.Fit,
                    alignment = if (isPressed || textWithImage.isSelected) {
                        Alignment.CenterStart
                    } else {
                        Alignment.CenterEnd
                    },
                )
            } else {
                // This loader takes the width in pixels: at density 2.0, 64dp gives Pixel(128).
                AsyncImage(
                    model = textWithImage.imageUrl,
                    contentDescription = null,
                    width = Pixel(with(LocalDensity.current) { 64.dp.roundToPx() }),
                    modifier = Modifier
                        .width(64.dp)
                        .height(32.dp),
                    contentScale = ContentScale.Fit,
                    alignment = if (isPressed || textWithImage.isSelected) {
                        Alignment.CenterStart
                    } else {
                        Alignment.CenterEnd
                    },
                )
            }
        }
        TightWrapText(
            text = textWithImage.title,
            color = if (isPressed || textWithImage.isSelected) {
                Color.White
            } else {
                Color.White.copy(alpha = 0.6f)
            },
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            style = Theme.typography
                .titleLarge
                .copy(
                    fontWeight = FontWeight.Medium,
                    fontSize = 24.sp,
                    letterSpacing = 0.sp,
                    lineHeight = 32.sp,
                    hyphens = Hyphens.None,
                ),
            modifier = Modifier
                .padding(start = 16.dp),
        )
    }
}

/**
 * Text composable that wraps close to the text's natural width.
 * The color is applied through a ColorProducer.
 */
@Composable
private fun TightWrapText(
    text: String,
    color: Color,
    overflow: TextOverflow,
    maxLines: Int,
    style: TextStyle,
    modifier: Modifier = Modifier,
) {
    // Holds the latest result from onTextLayout; the layout modifier reads it after measure, which
    // is when BasicText produces it.
    var layoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }
    // Keeps the measured height but replaces the width with the horizontal extent of the drawn
    // lines, removing empty space from alignment or wrapping.
    val widthModifier = modifier.layout { measurable, constraints ->
        val placeable = measurable.measure(constraints)

        // With no lines, minOf and maxOf would throw on the empty range, so the measured size is
        // kept as is.
        if (layoutResult!!.lineCount == 0) {
            layout(placeable.width, placeable.height) { placeable.place(0, 0) }
        } else {
            // Width spans from the leftmost line start to the rightmost line end.
            val left = (0 until layoutResult!!.lineCount).minOf(layoutResult!!::getLineLeft)
            val right = (0 until layoutResult!!.lineCount).maxOf(layoutResult!!::getLineRight)
            // Example: left 10.4 and right 150.2 give ceil(139.8) = 140.
            val width = ceil((right - left).toDouble()).toFloat().toInt()

            // Shifting by -floor(left) (−10 in the example) puts the leftmost glyph at x = 0
            // inside the trimmed width.
            layout(width, placeable.height) { placeable.place(-floor(left).toInt(), 0) }
        }
    }
    // Keyed on color, so a new producer is made only when the color changes; BasicText reads the
    // color through it.
    val colorProducer = remember(color) { ColorProducer { color } }

    BasicText(
        text = text,
        modifier = widthModifier,
        style = style,
        onTextLayout = { layoutResult = it },
        overflow = overflow,
        maxLines = maxLines,
        color = colorProducer,
    )
}
