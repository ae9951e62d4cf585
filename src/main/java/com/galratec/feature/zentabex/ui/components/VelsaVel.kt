/*
 * Shows a bottom sheet of actions for one collection item inside a column, plus a gradient over
 * the bottom navigation area. An anchor-draggable state follows isVisible, and its open progress
 * drives both the dimming scrim and the gradient. The sheet body shows either the main action
 * content or a subtitle or audio track list, using local copies of the tracks so a new selection
 * shows at once. Actions go to onEvent and most of them then animate the sheet closed, while the
 * state's onClosed callback reports CloseAction.
 */
package com.galratec.feature.zentabex.ui.components

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.features.FeatureFlag2
import features.FeatureFlags
import pager.lerp
import app.playback.SessionState
import mediatracks.mediaTracksList
import collections.cta.CollectionsCtaSetUiModel
import com.galratec.feature.zentabex.ui.TrackSelected
import com.galratec.feature.zentabex.ui.ZentaBexAction
import com.galratec.feature.zentabex.ui.ZentaBexCcollectionUiModel
import com.galratec.feature.zentabex.ui.ZentaBexCta
import com.galratec.feature.zentabex.ui.ZentaBexAction2
import com.galratec.feature.zentabex.ui.getBottomNavSpacing
import com.dortano.ui.core.compose.elements.AnchorDraggableState
import com.dortano.ui.core.compose.elements.draggable.AnchorDraggable
import com.dortano.ui.core.compose.elements.draggable.rememberAnchorDraggableState
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import velsavel.velsaVelMainContent

@Composable
fun ColumnScope.VelsaVel(
    isVisible: Boolean,
    item: ZentaBexCcollectionUiModel.CollectionItem,
    mediaTracks: SessionState.MediaTracks?,
    onEvent: (ZentaBexAction) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The scope is created with Dispatchers.Main, so the launched animations and the state writes
    // inside them run on the main thread.
    val scope = rememberCoroutineScope { Dispatchers.Main }

    // The sheet always starts Closed, even when isVisible is already true, so the LaunchedEffect
    // below animates it open on first composition instead of it appearing fully open.
    val sheetState = rememberAnchorDraggableState(
        initialAnchor = AnchorDraggableState.AnchorState.Closed(),
        targetAnchor = if (isVisible) AnchorDraggableState.AnchorState.Expanded
        else AnchorDraggableState.AnchorState.Closed(),
        onClosed = { onEvent(ZentaBexAction.CardAction.CloseAction) },
        onOpened = { },
    )

    // The effect is keyed on isVisible, so each change cancels the running effect and animates to
    // the matching anchor.
    LaunchedEffect(isVisible) {
        sheetState.animateTo(
            if (isVisible) AnchorDraggableState.AnchorState.Expanded
            else AnchorDraggableState.AnchorState.Closed()
        )
    }

    AnchorDraggable(
        state = sheetState,
        modifier = modifier
            .clip(RoundedCornerShape(24.dp))
            .fillMaxWidth()
            .background(Theme.colorScheme.background.surface)
            .padding(horizontal = 16.dp),
        scrim = {
            val scrimModifier = Modifier
                .fillMaxSize()
                .drawWithCache {
                    // The progress is read inside the draw lambda, so the scrim redraws as the
                    // sheet moves. The alpha is lerped from 0 to 0.5: progress 0.4 gives alpha
                    // 0.2.
                    onDrawBehind {
                        drawRect(
                            color = Color.Black,
                            alpha = lerp(0f, 0.5f, sheetState.progress())
                        )
                    }
                }
            Spacer(scrimModifier.clickable(enabled = sheetState.targetAnchor is AnchorDraggableState.AnchorState.Expanded) {
                // Scrim taps only work while the target is Expanded, and they animate the sheet to
                // Closed like a drag would.
                scope.launch {
                    sheetState.animateTo(AnchorDraggableState.AnchorState.Closed())
                }
            })
        },
        header = {
            val spacerComposable: @Composable () -> Unit = {
                Spacer(modifier = Modifier)
            }

            spacerComposable()
        },
        sheetContent = {
    var subtitleTracks by remember(mediaTracks?.subtitleTracks) {
        // The remember calls are keyed on the incoming lists, so a new list from mediaTracks
        // resets the local copy and drops any local selection edits. A null mediaTracks gives an
        // empty list.
        mutableStateOf(mediaTracks?.subtitleTracks ?: emptyList())
    }
    var audioTracks by remember(mediaTracks?.audioTracks) {
        mutableStateOf(mediaTracks?.audioTracks ?: emptyList())
    }
    var isSubtitlesListOpen: Boolean by remember { mutableStateOf(false) }
    var isAudiosListOpen: Boolean by remember { mutableStateOf(false) }

    fun closeTrackLists() {
        // Clearing both flags returns the sheet to the main content.
        isSubtitlesListOpen = false
        isAudiosListOpen = false
    }

    if (isSubtitlesListOpen || isAudiosListOpen) {
        // If both flags are set, the subtitle list is shown and is the one that gets updated.
        mediaTracksList(
            tracks = if (isSubtitlesListOpen) subtitleTracks else audioTracks,
            onClosed = { closeTrackLists() },
            onTrackSelected = { selectedTrack ->
                scope.launch {
                    // Tapping the track that is already selected sends no event and changes
                    // nothing.
                    if (selectedTrack.isSelected) return@launch

                    onEvent(TrackSelected(selectedTrack))
                    if (isSubtitlesListOpen) {
                        // Exactly the tapped id is marked as selected and every other track is
                        // cleared. For example, selecting id 2 in [1 selected, 2] gives [1 not
                        // selected, 2 selected]. The open flags are read when the coroutine runs.
                        subtitleTracks = subtitleTracks.map { track ->
                            track.copy(isSelected = track.id == selectedTrack.id)
                        }
                    } else if (isAudiosListOpen) {
                        audioTracks = audioTracks.map { track ->
                            track.copy(isSelected = track.id == selectedTrack.id)
                        }
                    }
                }
            },
        )
    } else {
        // The main content gets the local track lists, so it reflects any selection made in the
        // track list.
        velsaVelMainContent(
            ctas = item.ctas,
            subtitleTracks = subtitleTracks,
            audioTracks = audioTracks,
            showExplicitSignalActions = isEnabled(FeatureFlags.DEFAULT, FeatureFlag2.ZentaBexExplicitSignals).value,
            onActionSelected = { cta ->
                scope.launch {
                    // Taps while a sheet animation is running are dropped, so an action is not
                    // sent twice while the sheet is closing.
                    if (sheetState.isRunning) return@launch

                    onEvent(ZentaBexCta(item, cta = cta))
                    // A ZentaBexMyStuff CTA keeps the sheet open. Every other CTA type closes the
                    // sheet after its event is sent.
                    if (cta.type !is CollectionsCtaSetUiModel.Type.ZentaBexMyStuff) {
                        sheetState.animateTo(
                            AnchorDraggableState.AnchorState.Closed()
                        )
                    }
                }
            },
            onMoreLikeThis = {
                scope.launch {
                    if (sheetState.isRunning) return@launch

                    // Same pattern as the CTA handler: send the event, then always close the
                    // sheet.
                    onEvent(ZentaBexAction2.ShowMoreLikeThis)
                    sheetState.animateTo(AnchorDraggableState.AnchorState.Closed())
                }
            },
            onLessLikeThis = {
                scope.launch {
                    if (sheetState.isRunning) return@launch

                    onEvent(ZentaBexAction2.ShowLessLikeThis)
                    sheetState.animateTo(AnchorDraggableState.AnchorState.Closed())
                }
            },
            onSubtitlesClicked = { isSubtitlesListOpen = true },
            onAudioClicked = { isAudiosListOpen = true },
            testPrefix = "vf-"
        )
    }
        }
    )

    // Gradient over the bottom navigation area that fades in as the sheet opens
    Spacer(Modifier
        .height(getBottomNavSpacing())
        .fillMaxWidth()
        .align(Alignment.CenterHorizontally)
        .drawWithCache {
        // The content is drawn first, so the gradient is painted on top of it.
        onDrawWithContent {
            drawContent()
            // The easing curve rises steeply early, so the gradient is close to full strength well
            // before the sheet is fully open.
            val durationProgress = CubicBezierEasing(0.05f, 0.0f, 0.15f, 1.0f).transform(sheetState.progress())
            // The gradient goes from transparent at the top, to 95% black a quarter of the way
            // down, to solid black at the bottom. Its overall alpha follows the eased progress.
            drawRect(
                brush = Brush.verticalGradient(
                    colorStops = *arrayOf(0f to Color.Transparent, 0.25f to Color.Black.copy(alpha = .95f), 1f to Color.Black)
                ),
                alpha = lerp(0f, 1f, durationProgress)
            )
        }
    })
}
