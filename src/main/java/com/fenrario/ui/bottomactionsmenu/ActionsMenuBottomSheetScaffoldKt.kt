/*
 * Shows a bottom sheet of menu actions over a dimming overlay, with both driven by one
 * AnchorDraggableState. The scaffold animates that state to expanded or closed whenever isHidden
 * changes. It calls onDismiss once the state's current anchor reports closed. A tap on the
 * overlay, a back press, the sheet's close action and a drag all move the same state, so every way
 * of closing ends in that one dismissal path. The sheet registers its own anchors from its
 * measured height and translates by the state's offset. The overlay derives its dimming from the
 * state's progress.
 */
package com.fenrario.ui.bottomactionsmenu

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import com.dortano.ui.core.compose.elements.AnchorDraggableState
import com.dortano.ui.core.compose.elements.AnchorState
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import kotlinx.coroutines.launch

/**
 * Caps the sheet's width, so on wide screens it stays a centered card of at most 640dp at the
 * bottom.
 */
private val MaxSheetWidth = 640.dp

/**
 * A scaffold for a bottom actions menu.
 *
 *  - [title] content displayed at the top of the sheet, next to the close action.
 *  - [isHidden] whether the sheet is animated to its closed state.
 *  - [isOverlayHidden] when true, the overlay and the back action don't close the sheet and the sheet can't be dragged.
 *  - [items] list of items displayed in a lazy list.
 *  - [itemContent] content for each item in the list.
 *  - [modifier] modifier applied to the container.
 *  - [emptyContent] content displayed below the title.
 *  - [onDismiss] callback invoked once the sheet reaches its closed state.
 */
@Composable
fun <T> ActionsMenuBottomSheetScaffold(title: @Composable RowScope.() -> Unit,
    isHidden: Boolean,
    isOverlayHidden: Boolean,
    items: List<T>,
    itemContent: @Composable LazyItemScope.(item: T) -> Unit,
    modifier: Modifier = Modifier,
    emptyContent: @Composable ColumnScope.() -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    // Used by the back handler, whose callback is not a coroutine.
    val scope = rememberCoroutineScope()
    val closeText = formattedLabelComposable(LabelStringIds.ActionsMenuClose)
    val density = LocalDensity.current
    // The state is shared with Overlay and BottomSheet. Because it is keyed on density, a density
    // change creates a fresh state and drops the current anchor and offset.
    val actionsMenuDrawableState = remember(density) { AnchorDraggableState(density) }
    // Insetting by the system bars keeps both the overlay and the sheet clear of the status and
    // navigation bars.
    Box(modifier = modifier.windowInsetsPadding(WindowInsets.systemBars)) {
        // The overlay is placed first so the sheet draws above it. Its semantics are replaced by a
        // single close description, and its traversal index of 1 makes screen readers reach it
        // after the sheet, whose index is -1.
        Overlay(
            isOverlayHidden,
            actionsMenuDrawableState,
            Modifier.clearAndSetSemantics {
                contentDescription = closeText
                traversalIndex = 1f
            },
        )
        BottomSheet(
            isOverlayHidden, actionsMenuDrawableState, closeText, title, emptyContent, items, itemContent,
        )
    }
    // The effect restarts on every change of isHidden. On first composition with isHidden false,
    // this is what opens the sheet.
    LaunchedEffect(isHidden) {
        actionsMenuDrawableState.animateTo(if (isHidden) AnchorState.Closed() else AnchorState.Expanded)
    }
    // on closed effect
    LaunchedEffect(actionsMenuDrawableState.currentAnchor) {
        // onDismiss runs only after the anchor has settled at Closed, whichever path started the
        // close.
        if (actionsMenuDrawableState.currentAnchor.isClosed) onDismiss()
    }
    // The handler is always enabled, so it consumes back presses even when isOverlayHidden is
    // true; in that case it does nothing.
    BackHandler {
        if (!isOverlayHidden) scope.launch { actionsMenuDrawableState.animateTo(AnchorState.Closed()) }
    }
}

@Composable
private fun Overlay(
    isOverlayHidden: Boolean,
    actionsMenuDrawableState: AnchorDraggableState,
    modifier: Modifier = Modifier,
) {
    // Used by the tap-to-close callback.
    val dragScope = rememberCoroutineScope()
    val overlayColor = Theme.colorScheme.screen.background
    // The clickable has no indication, so tapping the overlay shows no ripple. The tap closes the
    // sheet unless isOverlayHidden is set.
    Box(
        modifier =
            modifier.fillMaxSize().drawWithCache {
                onDrawWithContent {
                    drawContent()
                    // Alpha rises from 0 to 0.8 as progress goes from 0 to 1. For example, a
                    // progress of 0.5 gives an alpha of 0.4.
                    drawRect(
                        color = overlayColor,
                        alpha = lerp(0.dp, 0.8.dp, actionsMenuDrawableState.progress()).value,
                    )
                }
            }.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) { if (!isOverlayHidden) dragScope.launch { actionsMenuDrawableState.animateTo(AnchorState.Closed()) } },
    )
}

@Composable
private fun <T> BoxScope.BottomSheet(
    isOverlayHidden: Boolean,
    actionsMenuDrawableState: AnchorDraggableState,
    closeText: String,
    title: @Composable RowScope.() -> Unit,
    emptyContent: @Composable ColumnScope.() -> Unit,
    items: List<T>,
    itemContent: @Composable LazyItemScope.(item: T) -> Unit
) {
    val configuration = LocalConfiguration.current
    val coroutineScope = rememberCoroutineScope()
    // Each vertical drag delta launches a coroutine that moves the shared state by that delta.
    val draggableState = rememberDraggableState { delta -> coroutineScope.launch { actionsMenuDrawableState.dragTo(delta) } }
    // Modifier order matters here. onSizeChanged comes before the paddings, so the height it
    // reports includes the outer margin. The Closed anchor equals that height, so at Closed the
    // sheet is pushed down by its full height. For example, a 400px sheet gets anchors 0f and
    // 400f. The first padding is a margin outside the shadowed, rounded card, and the last two
    // paddings inset the content inside it.
    val sheetModifier =
        Modifier.widthIn(max = MaxSheetWidth)
            .heightIn(max = configuration.screenHeightDp.dp)
            .align(Alignment.BottomCenter)
            .fillMaxWidth()
            .onSizeChanged { size ->
                actionsMenuDrawableState.updateAnchors(
                    mapOf(
                        AnchorState.Expanded to 0f,
                        AnchorState.Closed() to size.height.toFloat(),
                    ),
                )
            }
            // drag to
            .then(
                if (!isOverlayHidden)
                    Modifier.draggable(
                        state = draggableState,
                        orientation = Orientation.Vertical,
                        onDragStopped = { velocity ->
                            coroutineScope.launch { actionsMenuDrawableState.onDragStopped(velocity) }
                        },
                    )
                else Modifier
            )
            .graphicsLayer { translationY = actionsMenuDrawableState.getOffset() }
            .padding(
                start = ActionsMenuDimens.padding,
                end = ActionsMenuDimens.padding,
                bottom = ActionsMenuDimens.padding,
            )
            // rounded corners surface background color
            .shadow(elevation = 8.dp, shape = RoundedCornerShape(24.dp))
            .background(
                color = Theme.colorScheme.screen.surface,
                shape = RoundedCornerShape(24.dp),
            )
            .padding(24.dp)
            .padding(top = ActionsMenuDimens.padding)
            .semantics {
                // A traversal index of -1 makes screen readers read the sheet before the overlay.
                // The test tag lets UI tests find the sheet.
                isTraversalGroup = true
                traversalIndex = -1f
                testTag = "actions-menu-sheet"
            }
    Column(modifier = sheetModifier) {
        Column(
            modifier = Modifier.padding(horizontal = ActionsMenuDimens.padding).semantics {
                // Within the sheet, this index puts the header ahead of the list, which keeps the
                // default index of 0.
                isTraversalGroup = true
                traversalIndex = -1f
            },
        ) {
            // This close action is not gated by isOverlayHidden. It only animates to Closed, and
            // the anchor effect in the scaffold then calls onDismiss.
            ActionsMenuTitleAndClose(
                closeText,
                onDismiss = { coroutineScope.launch { actionsMenuDrawableState.animateTo(AnchorState.Closed()) } },
                content = title,
            )
            emptyContent()
        }
        // Separates the title and extra content from the scrolling list of actions.
        ActionsMenuDivider()
        LazyColumn(
            modifier = Modifier.fillMaxWidth().padding(horizontal = ActionsMenuDimens.padding),
            verticalArrangement = Arrangement.spacedBy(ActionsMenuDimens.padding),
        ) {
            // Keys come from toString, so every item must have a distinct string form. LazyColumn
            // does not accept duplicate keys.
            items(items, key = { it.toString() }) { item ->
                itemContent(item)
            }
        }
    }
}
