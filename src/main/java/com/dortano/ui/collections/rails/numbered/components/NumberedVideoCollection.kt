/*
 * Draws a rail of numbered tiles above a strip of scene stills, each in its own pager with one
 * page per tile. Both pager states are created here and handed together to the scroll, haptic and
 * focus effects, and they are combined into the flag that is passed to the numbered pager. Clicks
 * from either pager go through the helpers below, which either call the caller's callback or
 * animate a pager to the clicked page. The rail height picks the full or compact layout and sets
 * the offset given to the player. A pointer modifier lets only the first pressed pointer reach the
 * rail.
 */
package com.dortano.ui.collections.rails.numbered.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.CollectionInfo
import androidx.compose.ui.semantics.collectionInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.Dp
import app.collections.ui.CollectionMeta
import app.collections.ui.NumberedCollectionUiModel
import com.dortano.ui.core.compose.LocalAccessibilityState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import mirovel.NumberedPreviewItemDimensions
import mirovel.NumberedTilePlayerArgs
import mirovel.SpriteSource
import mirovel.sceneStillImageHeight
import mirovel.sceneStillImageWidth
import responsive.sizeClassValue
import app.tiles3.NumberedTileUiModel
import app.tiles3.TrackableItem
import ui.common.ViewportPosition
import kotlin.math.roundToInt

@Composable
fun NumberedVideoCollection(
    model: NumberedCollectionUiModel,
    index: Int,
    spriteSource: SpriteSource,
    spriteStateOnFallback: () -> Boolean,
    isEnabled: Boolean,
    modifier: Modifier = Modifier,
    player: @Composable (NumberedTilePlayerArgs) -> Unit = NumberedVideoSingletons.numberedVideoCollectionContent,
    callbacks: NumberedVideoCollectionCallbacks = NumberedVideoCollectionCallbacks(),
    compactHeightThreshold: Dp = Dp.Infinity,
) {
    // Stays null until the focus effect reports a tile; the player args mark a tile as selected
    // only when its id equals this value.
    var selectedTile by remember { mutableStateOf<TrackableItem.Id?>(null) }

    val isScreenReaderEnabled = LocalAccessibilityState.current

    val coroutineScope = rememberCoroutineScope()

    // Both pagers use this count, so with zero tiles both are empty and the rail reports a
    // one-row, zero-column collection.
    val pageCount = model.tiles.size
    val railHeight = calculateNumberedRowWithSceneHeight(model.tileMetadataArea)

    // A rail that reaches the threshold on a compact window switches to the compact layout.
    val isCompact = if (railHeight >= compactHeightThreshold) {
        sizeClassValue(true, false)
    } else {
        // With the default Dp.Infinity threshold, any finite rail height lands here, so the full
        // layout is kept.
        false
    }
    // In the full layout the rail height is reused; in the compact layout the height is recomputed
    // with the helper's flag set to true.
    val collectionHeight = railHeight.takeUnless { isCompact }
        ?: calculateNumberedRowWithSceneHeight(model.tileMetadataArea, true)

    // This works out to twice the still height minus the collection height plus the subtitle
    // padding; for a 200dp still, a 500dp collection and 16dp padding it gives 200 - 300 + 16 =
    // -84dp.
    val tileOffset = sceneStillImageHeight(isCompact) -
        (collectionHeight - sceneStillImageHeight(isCompact)) +
        subtitleBottomPadding
    // The current density converts this to pixels, which are rounded to an Int when the player
    // args are built.
    val tileOffsetPx = with(LocalDensity.current) { tileOffset.toPx() }

    val numberedPagerState = rememberPagerState { pageCount }
    val sceneStillPagerState = rememberPagerState { pageCount }
    // This combined state goes only to the numbered pager, not to the still pager.
    val shouldShowStillImage = rememberCombinedIsScrollingState(
        numberedPagerState pairWith sceneStillPagerState,
    )

    // Tile clicks from either pager scroll the numbered pager, not the still pager.
    val onTileClicked = { tileUiModel: TrackableItem, viewportPosition: ViewportPosition ->
        handlePageClick(
            pagerState = numberedPagerState,
            coroutineScope = coroutineScope,
            tileUiModel = tileUiModel,
            viewportPosition = viewportPosition,
            onCurrentTileClicked = callbacks.onTileClick,
            isScreenReaderEnabled = isScreenReaderEnabled,
        )
    }

    // Placeholder clicks scroll the still pager instead.
    val onPlaceholderClicked = { viewportPosition: ViewportPosition ->
        handlePlaceholderPageClick(
            pagerState = sceneStillPagerState,
            coroutineScope = coroutineScope,
            viewportPosition = viewportPosition,
            isScreenReaderEnabled = isScreenReaderEnabled,
        )
    }

    SynchronizeScrollEffect(numberedPagerState pairWith sceneStillPagerState)
    HapticFeedbackOnPageSnapEffect(numberedPagerState pairWith sceneStillPagerState)

    FocusedItemChangeEffect(numberedPagerState to sceneStillPagerState, model) { selectedTile = it }

    Box(
        modifier = modifier
            .semantics {
                // One row with one column per tile.
                collectionInfo = CollectionInfo(1, pageCount)
                // The fallback lambda is read when the semantics block runs, so the tag reflects
                // its result at that time.
                testTag = if (spriteStateOnFallback()) "fallback-numbered-rail" else "numbered-rail"
            }
            .fillMaxWidth()
            .height(collectionHeight)
            .disableMultiPointerEvents(),
    ) {
        // This pager gets every caller callback, while the still pager below gets only the click
        // and impression ones.
        NumberedPager(
            model,
            spriteSource,
            spriteStateOnFallback,
            isEnabled,
            index,
            Modifier.align(Alignment.TopCenter),
            shouldShowStillImage,
            numberedPagerState,
            NumberedPagerCallbacks(
                onTileClicked,
                onPlaceholderClicked,
                callbacks.onMoreOptionsClick,
                callbacks.onActionsMenuTooltipRender,
                callbacks.onTooltipDismiss,
                callbacks.onImpressionsVisibilityTracker,
            ),
        )

        // The player's viewport position and page both come from the numbered pager's current
        // page, so the still's player follows the numbered rail.
        SceneStillPager(
            model,
            index,
            sceneStillContentPadding(sceneStillToTileOverlap),
            sceneStillImageWidth(isCompact),
            { tileUiModel: NumberedTileUiModel ->
                player(
                    NumberedTilePlayerArgs(
                        tileUiModel.id,
                        selectedTile == tileUiModel.id,
                        ViewportPosition.Horizontal(numberedPagerState.currentPage),
                        tileOffsetPx.roundToInt(),
                        tileUiModel.hasTrailer,
                        numberedPagerState.currentPage,
                    ),
                )
            },
            Modifier
                .align(Alignment.BottomCenter)
                .height(sceneStillImageHeight(isCompact)),
            sceneStillPagerState,
            NumberedPagerCallbacks(
                onTileClicked,
                onPlaceholderClicked,
                onImpressionsVisibilityTracker = callbacks.onImpressionsVisibilityTracker,
            ),
        )
    }
}

/**
 * Consumes the events of every pointer other than the first one pressed.
 */
private fun Modifier.disableMultiPointerEvents() =
    this.pointerInput(Unit) {
        // The tracked id lives in this coroutine; because the key is Unit, the id persists across
        // events until the block restarts.
        coroutineScope {
            var trackedPointerId: Long? = null
            awaitPointerEventScope {
                while (true) {
                    // Events are read in the Initial pass, so other pointers are consumed before
                    // child content sees them.
                    val event = awaitPointerEvent(PointerEventPass.Initial)
                    for (change in event.changes) {
                        // Track the first pointer that presses
                        if (change.pressed && trackedPointerId == null) {
                            trackedPointerId = change.id.value
                        }
                        // Release the tracked pointer once it is lifted
                        else if (!change.pressed && trackedPointerId != null && change.id.value == trackedPointerId) {
                            trackedPointerId = null
                        } else if (change.id.value != trackedPointerId && trackedPointerId != null) {
                            // Example: finger A presses and is tracked, and finger B's events are
                            // consumed. If A lifts before B in the same event's change list, the
                            // id is cleared, and B's change in that event makes B the tracked
                            // pointer.
                            change.consume()
                        }
                    }
                }
            }
        }
    }

/**
 * A tile click calls the callback only when the tile is already the current page; any other tile
 * is scrolled into place first, and a second click then opens it.
 */
private fun handlePageClick(
    pagerState: PagerState,
    coroutineScope: CoroutineScope,
    tileUiModel: TrackableItem,
    viewportPosition: ViewportPosition,
    onCurrentTileClicked: (TrackableItem, ViewportPosition) -> Unit,
    isScreenReaderEnabled: Boolean,
) {
    // With a screen reader on, every tile click goes straight to the callback.
    if (isScreenReaderEnabled) {
        onCurrentTileClicked(tileUiModel, viewportPosition)
        return
    }
    // The target page comes from the click's viewport position, not from the tile model.
    val clickedTilePage = viewportPosition.horizontal.position
    // Normal non-talkback clicking behaviour
    if (clickedTilePage == pagerState.currentPage) {
        onCurrentTileClicked(tileUiModel, viewportPosition)
    } else {
        // The animation runs in the remembered composition scope, so it is cancelled if the rail
        // leaves composition.
        coroutineScope.launch {
            pagerState.animateScrollToPage(clickedTilePage)
        }
    }
}

/**
 * Placeholder clicks never reach a caller callback; they can only move the given pager.
 */
private fun handlePlaceholderPageClick(
    pagerState: PagerState,
    coroutineScope: CoroutineScope,
    viewportPosition: ViewportPosition,
    isScreenReaderEnabled: Boolean,
) {
    // With a screen reader on, placeholder clicks do not scroll the pager.
    if (isScreenReaderEnabled) {
        return
    }
    val clickedTilePage = viewportPosition.horizontal.position
    coroutineScope.launch {
        pagerState.animateScrollToPage(clickedTilePage)
    }
}

/**
 * Height is the expanded tile height plus the still height minus their overlap; for 300dp, 200dp
 * and 40dp that gives 460dp.
 */
@Composable
private fun calculateNumberedRowWithSceneHeight(
    tileMetadataArea: CollectionMeta.Sponsor,
    isLandscape: Boolean = false,
): Dp {
    return NumberedPreviewItemDimensions.expandedNumberedItemHeight(tileMetadataArea) + sceneStillImageHeight(isLandscape) - sceneStillToTileOverlap
}
