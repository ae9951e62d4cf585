/*
 * Renders the vertical video screen by wiring one VerticalVideoState into a scaffold and turning
 * user gestures into VerticalVideoEvent calls. A drag state dismisses the screen when dragged to
 * its end. Per-collection content lambdas pick a layout from the collection type, then draw an
 * overlay for the collection and controls for each item. The overlay and the controls share the
 * overlayHeight state: the overlay reports its height, and the controls receive it on their next
 * recomposition.
 */
package com.dortano.feature.verticalvideo.ui.shared

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp
import com.dortano.feature.verticalvideo.ui.VerticalVideoScreenCallbacks
import com.dortano.feature.verticalvideo.ui.VerticalVideoScreenContent
import com.dortano.feature.verticalvideo.ui.VerticalVideoScreenScaffold
import com.dortano.feature.verticalvideo.ui.layout.default_.DefaultVerticalVideoContent
import com.dortano.feature.verticalvideo.ui.layout.livestories.LiveStoriesContent
import com.dortano.feature.verticalvideo.ui.shared.VerticalVideoCollection.CollectionType
import com.dortano.ui.core.compose.elements.AnchorDraggableState.AnchorState
import com.dortano.ui.core.compose.elements.draggable.rememberAnchorDraggableState

@Composable
internal fun VerticalVideoScreen(
    state: VerticalVideoState,
    onEvent: (VerticalVideoEvent) -> Unit,
) {
    // One drag state is handed to the scaffold and to both the overlay and the controls, so all
    // three follow the same gesture; only reaching the end anchor produces an event, which is
    // Close.
    val draggableState = rememberAnchorDraggableState(
        initialAnchorState = AnchorState.None,
        targetAnchorState = AnchorState.Expanded,
        onDragToStart = {},
        onDragToEnd = { onEvent(VerticalVideoEvent.Close) },
    )

    // The overlay writes this value and the controls read it, so controls recompose whenever the
    // reported overlay height changes; 50 dp is only the value used before the first report.
    var overlayHeight by remember { mutableStateOf(50.dp) }

    // Some callbacks send events named differently from themselves: collectionParentView sends
    // VolumeUpClick and seeking sends VerticalSwipe. Momentum does nothing, and the four click
    // callbacks pass their event straight to onEvent.
    VerticalVideoScreenScaffold(
        vodState = state,
        draggableState = draggableState,
        callbacks = VerticalVideoScreenCallbacks(
            collectionParentView = { onEvent(VerticalVideoEvent.SoundEvent.VolumeUpClick) },
            momentum = { },
            firstHorizontalScroll = { onEvent(VerticalVideoEvent.HorizontalSwipe) },
            seeking = { onEvent(VerticalVideoEvent.VerticalSwipe) },
            onSharePlaylistClick = onEvent,
            onNotifyMeClick = onEvent,
            onShareClick = onEvent,
            onCreateReminder = onEvent,
        ),
        content = VerticalVideoScreenContent(
            renderCollection = { collection, playerId, playbackId, providerVariantId ->
                // The layout is chosen once per collection type
                val videoControls = remember(collection.type) {
                    // The when is exhaustive over CollectionType. Default is matched by equality,
                    // while PlaybackMode is matched with is, so every PlaybackMode instance maps
                    // to LiveStoriesContent.
                    when (collection.type) {
                        CollectionType.Default -> DefaultVerticalVideoContent()
                        is CollectionType.PlaybackMode -> LiveStoriesContent()
                    }
                }
                videoControls.RenderOverlay(
                    draggableState = draggableState,
                    vodState = state,
                    playerId = playerId,
                    collection = collection,
                    playbackId = playbackId,
                    providerVariantId = providerVariantId,
                    onOverlayHeightChanges = { overlayHeight = it },
                    onEvent = onEvent,
                )
            },
            renderCollectionItem = { collection, collectionItem, playerId, playbackId, providerVariantId ->
                val videoControls = remember(collection.type) {
                    // This choice matches the one in renderCollection, so for a given collection
                    // type the overlay and the controls come from the same layout class. Each
                    // lambda keeps its own remembered instance, so a change to one when must be
                    // copied to the other.
                    when (collection.type) {
                        CollectionType.Default -> DefaultVerticalVideoContent()
                        is CollectionType.PlaybackMode -> LiveStoriesContent()
                    }
                }
                videoControls.RenderControls(
                    draggableState = draggableState,
                    vodState = state,
                    collection = collection,
                    item = collectionItem,
                    playerId = playerId,
                    playbackId = playbackId,
                    providerVariantId = providerVariantId,
                    onEvent = onEvent,
                    overlayHeight = overlayHeight,
                )
            },
        ),
    )
}
