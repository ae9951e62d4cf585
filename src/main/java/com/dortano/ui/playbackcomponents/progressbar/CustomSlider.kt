/*
 * Draws a seek bar. CustomSlider wraps the Material 3 Slider on a scale from 0 to valueRange and
 * supplies Thumb and Track as its thumb and track, while BitmapImage places a preview bitmap
 * horizontally over the point that matches a playback position. calculateFraction turns absolute
 * values, such as positions and the start and end markers, into 0..1 fractions, and Track maps
 * those fractions onto the canvas width. Track paints in layers: the inactive line with gaps
 * around markers, an optional buffer segment, the progress segment, and then dots for markers
 * outside the progress. Thumb and Slider share one MutableInteractionSource, so the thumb can tell
 * when it is pressed or dragged.
 */
package com.dortano.ui.playbackcomponents.progressbar

import android.graphics.Bitmap
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderColors
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.lerp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PointMode
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import kotlin.time.Duration
import responsive.responsiveValue

/** Corner radius of the seek preview thumbnail drawn above the slider. */
internal val ThumbnailCornerRadius = 8.dp

/**
 * Draws nothing when bitmap is null. Otherwise the image is centred over the slider position of
 * position within duration, clamped so it never runs past either end of the usable track width.
 */
@Composable
fun BitmapImage(bitmap: Bitmap?, containerWidth: Int, duration: Duration, position: Duration) {
    bitmap?.asImageBitmap()?.let { it ->
        val density: Density = LocalDensity.current
        // Half the default thumb size is trimmed from each side, because the thumb centre cannot
        // go beyond these insets.
        val padding: Float = with(density) { defaultThumbSize.div(2).toPx() }
        val imageWidth: Dp = responsiveValue(224.dp, 254.dp)
        val widthInPixels = with(density) { imageWidth.toPx() }
        val halfWidthInPixels = with(density) { imageWidth.div(2).toPx() }

        // Zero duration gives fraction 0, and positions past duration clamp to 1, so the image
        // stays anchored to the track.
        val sliderOffset = duration.inWholeMilliseconds.toFloat()
            .calculateFraction(position.inWholeMilliseconds.toFloat())
        // Example: containerWidth 1000px with a 12px padding gives a usable width of 976px.
        val containerMaxWidth = containerWidth.minus(padding.times(2))
        val currentPos = sliderOffset.times(containerMaxWidth)
        // The height-to-width ratio keeps the bitmap's aspect when it is scaled to imageWidth.
        val ratioBitmap = it.height.toFloat().div(it.width)

        // keeps the image inside the container bounds
        val xOffset = when {
            // Example with 976px usable width and a 224px image: at 5% progress currentPos is
            // 48.8, and 48.8 - 112 is 0 or less, so the image starts at 0 (12 after padding). At
            // 50% the image starts at 488 - 112 + 12 = 388.
            currentPos - halfWidthInPixels <= 0f -> 0f
            // At 100% the image starts at 976 - 224 + 12 = 764, so its right edge sits at 988, the
            // end of the usable width.
            currentPos + halfWidthInPixels >= containerMaxWidth -> containerMaxWidth - widthInPixels
            else -> currentPos - halfWidthInPixels
        } + padding

        Image(
            bitmap = it,
            contentDescription = "",
            modifier =
            Modifier
                .offset(x = with(density) { xOffset.toDp() })
                .width(imageWidth)
                .height(imageWidth.times(ratioBitmap))
                .clip(RoundedCornerShape(ThumbnailCornerRadius)),
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomSlider(
    modifier: Modifier = Modifier,
    value: Float,
    valueRange: Float,
    onValueChange: (Float) -> Unit,
    onValueChangeFinished: () -> Unit,
    colors: SliderColors,
    interactionSource: MutableInteractionSource,
    markdownsPercentagesList: List<Float>,
    startMarkdown: Float?,
    endMarkdown: Float?,
    style: SliderStyle,
) {
    val isEnabled = style.enabled
    val hasThumb = style.hasThumb

    // Remembered so that the same thumb lambda is reused across recompositions while
    // interactionSource, colors and hasThumb stay the same.
    val thumb: @Composable (SliderState) -> Unit = remember(interactionSource, colors, hasThumb) {
        {
            Thumb(
                interactionSource = interactionSource,
                thumbHasFocus = style.hasThumb,
                thumbSize = style.thumbSize,
                thumbPressIncrease = style.thumbPressIncrease,
                style = style,
            )
        }
    }

    // valueRange is only an upper bound, because the slider always starts at 0. The start and end
    // markers are converted into fractions of it. For example, endMarkdown 450 with valueRange 600
    // becomes 0.75. markdownsPercentagesList is passed on unchanged, as fractions.
    Slider(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = isEnabled,
        valueRange = 0f..valueRange,
        onValueChangeFinished = onValueChangeFinished,
        colors = colors,
        interactionSource = interactionSource,
        thumb = thumb,
        track = { sliderState ->
            Track(
                sliderState = sliderState,
                markdownsPercentagesList = markdownsPercentagesList,
                endMarkdown = endMarkdown?.let { valueRange.calculateFraction(it) },
                startMarkdown = startMarkdown?.let { valueRange.calculateFraction(it) },
                style = style,
            )
        },
    )
}

@Composable
fun Thumb(
    interactionSource: MutableInteractionSource,
    modifier: Modifier = Modifier,
    thumbSize: Dp = defaultThumbSize,
    thumbPressIncrease: Dp = 0.dp,
    thumbHasFocus: Boolean = true,
    style: SliderStyle,
) {
    // Holds the presses and drags that are still active. Release, Stop and Cancel remove their
    // matching start interaction, so the list is empty again only when every gesture has ended.
    val interactions = remember { mutableStateListOf<Interaction>() }
    // Keyed on interactionSource, so the collector restarts when the slider hands over a different
    // source. Hover and focus events fall through the when and do not count as pressed.
    LaunchedEffect(interactionSource) {
        interactionSource.interactions.collect { interaction ->
            when (interaction) {
                is PressInteraction.Press -> interactions.add(interaction)
                is PressInteraction.Release -> interactions.remove(interaction.press)
                is PressInteraction.Cancel -> interactions.remove(interaction.press)
                is DragInteraction.Start -> interactions.add(interaction)
                is DragInteraction.Stop -> interactions.remove(interaction.start)
                is DragInteraction.Cancel -> interactions.remove(interaction.start)
            }
        }
    }
    val isEmpty = interactions.isEmpty()
    val isPressed = !isEmpty
    // A pressed thumb grows by thumbPressIncrease, for example 16dp + 4dp = 20dp.
    val pressedThumbSize = thumbSize + thumbPressIncrease
    val size = if (thumbHasFocus) {
        if (!isEmpty) DpSize(pressedThumbSize, pressedThumbSize) else DpSize(thumbSize, thumbSize)
    } else {
        // With thumbHasFocus false the thumb is sized zero and so is invisible, although the
        // Slider still works.
        DpSize(0.dp, 0.dp)
    }
    Box(
        modifier =
        modifier
            // vertical offset depending on the current thumb size
            .offset(
                y = getThumbCentralizerOffset(thumbHasFocus, isPressed, pressedThumbSize, thumbSize),
            )
            .size(size)
            .hoverable(interactionSource)
            .background(style.colors.thumb, CircleShape),
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Track(
    modifier: Modifier = Modifier,
    sliderState: SliderState,
    markdownsPercentagesList: List<Float> = emptyList(),
    endMarkdown: Float?,
    startMarkdown: Float?,
    style: SliderStyle,
) {
    // The canvas spans the full width at track height, so center.y is the vertical middle of every
    // line and dot drawn.
    Canvas(
        modifier
            .fillMaxWidth()
            .height(style.trackHeight),
    ) {
        val sliderStart = Offset(0f, center.y)
        val sliderEnd = Offset(size.width, center.y)
        val markdownStrokeWidth = style.trackHeight.toPx()
        val trackSize = style.trackHeight.toPx()
        // This is the gap kept on each side of a marker in the inactive track. Round caps stick
        // out by half the stroke width, so the visible gap is smaller than twice this value.
        val checkpointThresholdForMarkdown = 8.dp.toPx()
        // The receiver is the denominator. With a range that starts at 0, as CustomSlider sets,
        // this is always 0.
        val sliderStartPosition = sliderState.valueRange.start.calculateFraction(sliderState.value)
        // This is the progress fraction. For example, value 150 in 0..600 gives 0.25.
        val sliderEndPosition = sliderState.valueRange.endInclusive.calculateFraction(sliderState.value)

        // the track - draws all markdown according to percentages and sliderStart and sliderEnd values
        drawTrackWithMarkdowns(
            inactiveTrackColor = style.colors.tracks.background,
            sliderStart = sliderStart,
            sliderEnd = sliderEnd,
            markdowns = markdownsPercentagesList.filter { it != 0f }.toList(),
            markdownSafeDistance = checkpointThresholdForMarkdown,
            trackStrokeWidth = trackSize,
        )
        // Its x is the track width scaled by the progress fraction, for example 1000px × 0.25 =
        // 250px.
        val progressEnd = Offset(
            x = sliderStart.x.plus((sliderEnd.x - sliderStart.x).times(sliderEndPosition)),
            y = center.y,
        )
        // the part between the progress and the end markdown
        if (endMarkdown != null) {
            // Drawn before the progress line, so any overlap with the progress is painted over.
            drawLine(
                color = style.colors.tracks.bufferWindow,
                start = progressEnd,
                end = Offset(
                    x = sliderStart.x.plus((sliderEnd.x - sliderStart.x).times(endMarkdown)),
                    y = center.y,
                ),
                strokeWidth = trackSize,
                cap = StrokeCap.Round,
            )
        }
        // the progress
        drawLine(
            color = style.colors.tracks.progress,
            start =
            Offset(
                x =
                sliderStart.x.plus(
                    (sliderEnd.x - sliderStart.x).times(
                        startMarkdown ?: sliderStartPosition,
                    ),
                ),
                y = center.y,
            ),
            end = progressEnd,
            strokeWidth = trackSize,
            cap = StrokeCap.Round,
        )

        // the markdown points - only drawn outside the current progress
        drawPoints(
            points =
            markdownsPercentagesList
                .filter { it > sliderEndPosition || it < sliderStartPosition }
                .map { percentage -> Offset(lerp(sliderStart, sliderEnd, percentage).x, center.y) },
            pointMode = PointMode.Points,
            color = style.colors.marker,
            strokeWidth = markdownStrokeWidth,
            cap = StrokeCap.Round,
        )
    }
}

/**
 * The receiver is the total and pos is the part. A zero total returns 0 instead of dividing by
 * zero, and the result is clamped, so 600f.calculateFraction(900f) gives 1 and negative parts give
 * 0.
 */
private fun Float.calculateFraction(pos: Float): Float =
    (if (this == 0f) 0f else pos / this).coerceIn(0f, 1f)

/**
 * Zero markers are filtered out by the caller, so a marker at 0 does not cut a gap at the track
 * start. Segments join consecutive list entries, so ascending markers give one gap per marker.
 */
private fun DrawScope.drawTrackWithMarkdowns(
    inactiveTrackColor: Color,
    sliderStart: Offset,
    sliderEnd: Offset,
    markdowns: List<Float>,
    markdownSafeDistance: Float,
    trackStrokeWidth: Float,
) {
    // Without markers the inactive track is one unbroken line.
    if (markdowns.isEmpty()) {
        drawLine(
            color = inactiveTrackColor,
            start = sliderStart,
            end = sliderEnd,
            strokeWidth = trackStrokeWidth,
            cap = StrokeCap.Round,
        )
    } else {
        // Example: width 1000px, distance 8px, markers [0.25, 0.5]. The first segment runs from 0
        // to 242.
        val firstMarkdown: Float = lerp(sliderStart, sliderEnd, markdowns.first()).x.minus(markdownSafeDistance)
        // add the first line
        drawLine(
            color = inactiveTrackColor,
            start = sliderStart,
            end = Offset(firstMarkdown, center.y),
            strokeWidth = trackStrokeWidth,
            cap = StrokeCap.Round,
        )

        // create lines between consecutive markdowns
        markdowns.forEachIndexed { index, _ ->
            if (index < markdowns.lastIndex) {
                // For the same example the middle segment runs from 258 to 492.
                val lineStart = lerp(sliderStart, sliderEnd, markdowns[index]).x.plus(markdownSafeDistance)
                val lineEnd = lerp(sliderStart, sliderEnd, markdowns[index + 1]).x.minus(markdownSafeDistance)
                drawLine(
                    color = inactiveTrackColor,
                    start = Offset(lineStart, center.y),
                    end = Offset(lineEnd, center.y),
                    strokeWidth = trackStrokeWidth,
                    cap = StrokeCap.Round,
                )
            }
        }
        // add the last line
        val lastMarkdown: Float = lerp(sliderStart, sliderEnd, markdowns.last()).x.plus(markdownSafeDistance)
        // The last segment runs from 508 to the track end at 1000.
        drawLine(
            color = inactiveTrackColor,
            start = Offset(lastMarkdown, center.y),
            end = sliderEnd,
            strokeWidth = trackStrokeWidth,
            cap = StrokeCap.Round,
        )
    }
}

/**
 * This is the vertical offset applied to the thumb Box. A hidden thumb is zero-sized, so it gets
 * no shift.
 */
@Composable
private fun getThumbCentralizerOffset(
    thumbHasFocus: Boolean,
    isPressed: Boolean,
    pressedThumbSize: Dp,
    thumbSize: Dp,
): Dp = if (!thumbHasFocus) {
    0.dp
} else {
    // When thumbPressIncrease is 0 the pressed and normal sizes match, so a pressed 16dp thumb
    // still keeps its 2dp shift.
    val currentSize = if (isPressed) pressedThumbSize else thumbSize
    // Only a non-pressed thumb smaller than defaultThumbSize is shifted, by a quarter of the
    // difference, e.g. 16dp against 24dp gives 2dp; a pressed thumb that grew gets 0.
    max(0.dp, (defaultThumbSize - currentSize) / 4)
        .takeUnless { thumbSize != pressedThumbSize && isPressed } ?: 0.dp
}
