/*
 * Draws a resizable sheet whose height in pixels lives in one Animatable, which starts at
 * SheetMaxHeight. A transparent box stacked over the top of the sheet turns vertical drags into
 * DragDeltaEffect snaps, capped by the container's height. When the drag ends, DragStopHandler
 * expands the sheet, returns it to its resting height or dismisses it. The content column takes
 * part in a shared-element transition and shows a header, a list of comment cards and a button.
 * scrollProgress estimates how far the list has scrolled, and fadingEdge turns that into a
 * gradient mask.
 */
package com.dortano.feature.verticalvideo.ui.shared.components.reddit

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.galratec.ui.designsystem.Text
import com.dortano.feature.verticalvideo.ui.R
import com.dortano.ui.design.components.button.ButtonPrimary
import com.dortano.ui.design.Theme
import dimens.LocalScreenMargins
import melvovex.LocalSharedElementTransitionScope
import kotlinx.coroutines.launch

/**
 * Used as the sheet's starting and resting height, not as an upper bound; the drag cap comes from
 * the container's constraints instead.
 */
private val SheetMaxHeight = 540.dp

/**
 * A bottom sheet container which presents reddit content and can be dismissed.
 *
 * A drag area at the top allows the sheet to be resized vertically. When the
 * drag ends the sheet snaps to its initial or maximum height, or is dismissed.
 *
 * @param content Reddit data displayed in the sheet
 * @param onDismiss Callback executed when the sheet should be dismissed
 * @param onAction Callback executed when a comment item is clicked
 * @param modifier Optional [Modifier] for outer container
 */
@Composable
fun RedditBottomSheet(
    content: ContainerContent,
    onDismiss: () -> Unit,
    onAction: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // BoxWithConstraints exposes maxHeight, which becomes the largest height a drag can reach.
    BoxWithConstraints(modifier = modifier) {
        // Drag coroutines run in this composition-bound scope, so they are cancelled when the
        // sheet leaves composition.
        val scope = rememberCoroutineScope()
        val density = LocalDensity.current

        // Positional values used by drag logic
        val maxHeightPx = density.run { maxHeight.toPx() }
        // For example, 540dp at a density of 2.75 gives 1485px.
        val initialHeightPx = density.run { SheetMaxHeight.toPx() }

        // Holds current sheet height in pixels
        val currentHeightPx = remember {
            // Remembered without a key, so the height survives recomposition; a later change to
            // initialHeightPx does not reset it and is handled by the effect below.
            Animatable(initialHeightPx)
        }
        // Reruns whenever the resting height in pixels changes, for example after a density
        // change, and lifts a too-small current height to the new floor.
        LaunchedEffect(initialHeightPx) {
            ClampSheetHeight(currentHeightPx, initialHeightPx).execute()
        }

        // Drag logic method
        val draggableState = rememberDraggableState(
            onDelta = { delta ->
                scope.launch {
                    // Each delta launches its own snap. A negative delta from an upward drag
                    // increases the height: 1485 with delta -20 gives 1505, clamped to
                    // maxHeightPx.
                    DragDeltaEffect(currentHeightPx, delta, maxHeightPx).execute()
                }
            }
        )

        // Main sheet content
        Column(
            modifier = Modifier
                .testTag("vv-more-actions-sheet")
                .fillMaxWidth()
                .height(with(density) { currentHeightPx.value.toDp() })
                .clip(RoundedCornerShape(24.dp))
                .background(Theme.colorScheme.surface.l1)
                .padding(horizontal = LocalScreenMargins.current.horizontal)
                .padding(top = 12.dp)
        ) {
            // Drag handle
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                // Purely visual pill; drag detection comes from the separate transparent box
                // declared below the column.
                Surface(
                    modifier = Modifier.padding(bottom = 24.dp),
                    shape = RoundedCornerShape(28.dp),
                    color = Theme.colorScheme.surface.l2,
                ) {
                    Box(Modifier.size(width = 32.dp, height = 4.dp))
                }
            }

            // Only content.subtitle is read inside.
            BottomSheetContent(
                content,
                onAction = onAction
            )
        }

        // Invisible drag handle
        val dragStopHandler = DragStopHandler(
            scope = scope,
            currentHeightPx = currentHeightPx,
            initialHeightPx = initialHeightPx,
            maxHeightPx = maxHeightPx,
            onDismiss = onDismiss
        )

        // Declared after the column in the same box, so it lies over the top 130dp of the sheet.
        // Example release with initial 1485 and max 2000: the expand threshold is 1485 + 515 × 0.3
        // = 1639.5. A height of 1700 animates to 2000, a height of 1400 (at or below 1405)
        // dismisses, and a height of 1500 animates back to 1485.
        Box(
            Modifier
                .fillMaxWidth()
                .height(130.dp)
                .draggable(
                    state = draggableState,
                    orientation = Orientation.Vertical,
                    onDragStopped = { velocity -> dragStopHandler.onDragStopped(velocity) },
                )
        )
    }
}

/**
 * Builds the sheet body: header, scrollable comments with faded edges and a full-width button,
 * each inside the shared-element scope.
 */
@Composable
private fun BottomSheetContent(
    content: ContainerContent,
    onAction: () -> Unit,
) {
    val scrollState = rememberLazyListState()
    // derivedStateOf means this composable recomposes only when the computed fraction changes, not
    // on every layout pass of the list.
    val scrollProgress by remember(scrollState) { derivedStateOf { scrollState.scrollProgress() } }
    val sharedElementScope = LocalSharedElementTransitionScope.current
    // Brings sharedBounds and rememberSharedContentState into scope. Each key pairs with an
    // element declared under the same key elsewhere in the transition.
    with(sharedElementScope) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .sharedBounds(
                    sharedContentState = rememberSharedContentState("reddit-container-shared"),
                    animatedVisibilityScope = animatedVisibilityScope,
                )
                .background(
                    color = Theme.colorScheme.surface.l1,
                )
                .padding(
                    bottom = 24.dp,
                ),
        ) {
            Image(
                painter = painterResource(R.drawable.ic_reddit_logo),
                contentDescription = null,
                modifier = Modifier
                    .padding(bottom = 8.dp)
                    .height(24.dp)
                    .sharedBounds(
                        sharedContentState = rememberSharedContentState("reddit-logo-shared"),
                        animatedVisibilityScope = animatedVisibilityScope,
                    ),
            )
            Text(
                text = buildAnnotatedString {
                    append("Check out the latest laughs & theories about ")
                    // The subtitle and its trailing "!" are drawn in a separate colour span, while
                    // the lead-in text keeps the caption style's colour.
                    withStyle(SpanStyle(color = Color(0xFFFF4500))) {
                        append("${content.subtitle}!")
                    }
                },
                style = Theme.typography.caption2,
                modifier = Modifier
                    .sharedBounds(
                        sharedContentState = rememberSharedContentState("reddit-title-shared"),
                        animatedVisibilityScope = animatedVisibilityScope,
                    )
                    .skipToLookaheadSize()
            )
            Spacer(Modifier.height(24.dp))
            // Comments
            LazyColumn(
                modifier = Modifier
                    .fadingEdge(
                        scrollProgress = scrollProgress,
                        fadeClr = Theme.colorScheme.surface.l1,
                    )
                    .weight(1f),
                state = scrollState,
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // The list has weight(1f), so it takes whatever height the header and button leave
                // and shrinks as the sheet is dragged down.
                buildCommentList(onAction)
            }
            // Call to action "Watch More" button
            Box(
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth(),
            ) {
                ButtonPrimary(
                    onClick = {},
                    icon = {
                        Playbutton()
                    },
                    text = "Watch More",
                    modifier = Modifier
                        .fillMaxWidth()
                )
            }
        }
    }
}

/**
 * Estimates scroll position as a fraction from 0 to 1 by assuming every item is the size of the
 * ones now visible.
 */
private fun LazyListState.scrollProgress(): Float {
    val info = layoutInfo
    val itemCount = info.totalItemsCount
    val visible = info.visibleItemsInfo
    // An empty or not-yet-laid-out list reports 0, which leaves the top edge unfaded.
    if (itemCount == 0 || visible.isEmpty()) return 0f

    // Pixels scrolled, assuming earlier items are the size of the first visible one: index 2 with
    // size 200 and offset 50 gives 450.
    val avg = visible.first().let { it.index * it.size + firstVisibleItemScrollOffset }
    val totalPx = visible.sumOf { it.size }.toFloat()

    val avgItemSize = totalPx / visible.size
    // Estimated full content height: four items averaging 200px give 800px.
    val totalContentPx = avgItemSize * itemCount
    val viewportPx = info.viewportEndOffset - info.viewportStartOffset

    // Divides by the scrollable range, floored at 1 so content that fits the viewport cannot
    // divide by zero or a negative value. With 800px of content, a 500px viewport and 150px
    // scrolled, the result is 150 / 300 = 0.5.
    return (avg / (totalContentPx - viewportPx).coerceAtLeast(1f)).coerceIn(0f, 1f)
}

/**
 * Fades the top and bottom edges of the list to hint that content is scrollable.
 */
private fun Modifier.fadingEdge(
    scrollProgress: Float,
    fadeClr: Color,
): Modifier {
    return this
        // Offscreen layer so the blend mode only masks the list content
        .graphicsLayer { alpha = 0.99f }
        .drawWithContent {
            // The content must be drawn first so that the mask drawn next has destination pixels
            // to act on.
            drawContent()

            drawFadeEdge(fadeClr, scrollProgress)
        }
}

private fun ContentDrawScope.drawFadeEdge(
    fadeClr: Color,
    scrollProgress: Float,
) {
    // Five colours spread evenly, so the alpha ramps over the top and bottom quarters and stays
    // solid in between. Under DstIn only the alpha matters, not fadeClr's hue. At progress 0 the
    // top is fully kept and the bottom fades out; at progress 1 the reverse holds.
    val top = listOf(
        fadeClr.copy(alpha = 1f - scrollProgress),
        fadeClr,
        fadeClr,
        fadeClr,
        fadeClr.copy(alpha = scrollProgress)
    )
    // DstIn keeps the drawn list only where the gradient is opaque.
    drawRect(
        brush = Brush.verticalGradient(top),
        blendMode = BlendMode.DstIn
    )
}

private fun LazyListScope.buildCommentList(onAction: () -> Unit) {
    // Fixed count of four; the index is passed on so the last card can add trailing space.
    items(4) { index ->
        CommentItem(
            onAction = { onAction() },
            index = index
        )
    }
}

/**
 * The outer column groups the card and its optional spacer into a single lazy item.
 */
@Composable
private fun CommentItem(onAction: () -> Unit, index: Int) = Column {
    Column(
        modifier = Modifier
            .clickable {
                // Every card forwards to the same onAction, whatever its index.
                onAction()
            }
            .fillMaxWidth()
            .background(
                Theme.colorScheme.surface.l2,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Each card shows the same fixed strings; index affects only the trailing spacer.
        Text(
            text = "Sample comment text for testing.",
            style = Theme.typography.body
        )
        Text(
            text = "From r/DunderMifflin",
            style = Theme.typography.body.copy(color = Color(0xFF069DE0))
        )
    }
    // Index 3 is the last of the four items built by buildCommentList, so both numbers must change
    // together.
    if (index == 3) {
        Spacer(Modifier.height(24.dp))
    }
}
