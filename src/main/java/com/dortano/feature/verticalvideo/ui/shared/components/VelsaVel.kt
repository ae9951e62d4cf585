/*
 * Shows a draggable bottom sheet of collection actions and subtitle or audio track choices, opened
 * and closed by the caller's isVisible flag. VelsaVel builds one AnchorDraggableState per
 * groupKey. It passes that state, with one main-thread coroutine scope, to both the dimming scrim
 * and the sheet body, so a tap on either side animates the same state. User choices leave only
 * through onEvent. The sheet closes itself after back, close and every option except MyStuff. The
 * track lists keep local copies of the selection so that a tap shows at once.
 */
package com.dortano.feature.verticalvideo.ui.shared.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.dortano.feature.verticalvideo.ui.shared.BingeCardEvent
import com.dortano.feature.verticalvideo.ui.shared.CollectionUpdate
import com.dortano.feature.verticalvideo.ui.shared.MediaTrackSelected
import com.dortano.feature.verticalvideo.ui.shared.VerticalVideoEvent
import com.dortano.ui.core.compose.elements.AnchorDraggableState
import com.dortano.ui.core.compose.elements.AnchorDraggableState.Anchor.Closed
import com.dortano.ui.core.compose.elements.AnchorDraggableState.Anchor.Expanded
import com.dortano.ui.core.compose.elements.draggable.VerticalDraggableBottomSheet
import com.dortano.ui.core.compose.elements.draggable.rememberAnchorDraggableState
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import collections.cta.CollectionsCtaSetUiModel
import dimens.LocalDimensions
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import mathutils.lerp
import moreactions.moreActionsSheetMainContent
import app.playback.SessionState
import trackslist.mediaTracksList

/**
 * Hosts the sheet: groupKey resets its state, isVisible drives it, and onEvent receives every
 * panel event raised by its content.
 */
@Composable
public fun VelsaVel(
    groupKey: Int,
    isVisible: Boolean,
    ctas: List<CollectionsCtaSetUiModel>,
    mediaTracks: SessionState.MediaTracks?,
    onEvent: (VerticalVideoEvent.Panel) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The scope runs on Dispatchers.Main, so the animateTo calls launched from click handlers run
    // on the UI thread.
    val scope = rememberCoroutineScope { kotlinx.coroutines.Dispatchers.Main }
    // Keying on groupKey drops the remembered state when the key changes. A new group then starts
    // from Closed with a target matching isVisible, instead of inheriting the previous sheet's
    // position.
    val anchorDraggableState = key(groupKey) {
        rememberAnchorDraggableState(
            initialAnchorState = Closed(),
            targetAnchorState = if (isVisible) Expanded else Closed(),
            onBackPressed = { onEvent(VerticalVideoEvent.Panel.Close) },
            onDismissed = {},
        )
    }
    // Restarts whenever isVisible changes, animating toward Expanded for true and Closed for
    // false. On first composition it also runs once, so a sheet created visible animates up from
    // its initial Closed anchor.
    LaunchedEffect(isVisible) {
        anchorDraggableState.animateTo(if (isVisible) Expanded else Closed())
    }
    VerticalDraggableBottomSheet(
        anchorDraggableState = anchorDraggableState,
        modifier = modifier
            .testTag("vv-more-actions-sheet")
            .fillMaxWidth()
            .clip(RoundedCornerShape(24.dp))
            .background(color = Theme.colorScheme.background.bottomSheet)
            .padding(horizontal = LocalDimensions.current.horizontalPadding),
        scrimContent = {
            SheetContent(
                anchorDraggableState = anchorDraggableState,
                scope = scope,
            )
        },
        sheetDraggableContent = SheetContentDivider,
        sheetContent = {
            BottomSheetContent(
                mediaTracks = mediaTracks,
                scope = scope,
                onEvent = onEvent,
                ctas = ctas,
                anchorDraggableState = anchorDraggableState,
            )
        },
    )
}

/**
 * Two local flags choose what the body shows: with neither set it shows the main action list,
 * otherwise it shows one track list.
 */
@Composable
private fun ColumnScope.BottomSheetContent(
    mediaTracks: SessionState.MediaTracks?,
    scope: CoroutineScope,
    onEvent: (VerticalVideoEvent.Panel) -> Unit,
    ctas: List<CollectionsCtaSetUiModel>,
    anchorDraggableState: AnchorDraggableState,
) {
    // Keyed on the incoming list, so a new subtitle list from the session replaces any local
    // selection edits. The mutable state lets a tap update the selection before the session
    // reports back, and null tracks give an empty list.
    val subtitleTracks = remember(mediaTracks?.subtitleTracks) {
        mutableStateOf(mediaTracks?.subtitleTracks ?: emptyList())
    }
    val audioTracks = remember(mediaTracks?.audioTracks) {
        mutableStateOf(mediaTracks?.audioTracks ?: emptyList())
    }
    val isSubtitlesListOpen = remember { mutableStateOf(false) }
    val isAudioListOpen = remember { mutableStateOf(false) }
    if (!isSubtitlesListOpen.value && !isAudioListOpen.value) {
        moreActionsSheetMainContent(
            ctas = ctas,
            subtitleTracks = subtitleTracks.value,
            audioTracks = audioTracks.value,
            explicitSignalsEnabled = FeatureFlags.isEnabled(FeatureFlag.VerticalVideoActionSheetExplicitSignals).value,
            onOptionClick = { cta ->
                scope.launch {
                    // Ignores taps while the sheet is mid-animation, so a quick double tap cannot
                    // send the event twice or start a second close.
                    if (anchorDraggableState.isRunning()) return@launch
                    onEvent(BingeCardEvent(cta))
                    // A MyStuff option leaves the sheet open. Every other option closes it, but
                    // only after the event has been sent.
                    if (cta.type !is CollectionsCtaSetUiModel.Type.MyStuff) {
                        anchorDraggableState.animateTo(Closed())
                    }
                }
            },
            onBackClick = {
                scope.launch {
                    if (anchorDraggableState.isRunning()) return@launch
                    // Back sends Reset and close sends NoChange. Both then close the sheet with
                    // the same in-animation guard.
                    onEvent(CollectionUpdate.Reset)
                    anchorDraggableState.animateTo(Closed())
                }
            },
            onCloseClick = {
                scope.launch {
                    if (anchorDraggableState.isRunning()) return@launch
                    onEvent(CollectionUpdate.NoChange)
                    anchorDraggableState.animateTo(Closed())
                }
            },
            onSubtitlesClick = { isSubtitlesListOpen.value = true },
            onAudioClick = { isAudioListOpen.value = true },
            testTagPrefix = "vv-",
        )
    } else {
        // If both flags were somehow set, the subtitle list wins; otherwise the audio list is
        // shown.
        val list = when {
            isSubtitlesListOpen.value -> subtitleTracks.value
            else -> audioTracks.value
        }
        // onBack clears both flags, which returns the body to the main action content.
        mediaTracksList(
            tracks = list,
            onBack = {
                isSubtitlesListOpen.value = false
                isAudioListOpen.value = false
            },
            onTrackSelected = { selectedTrack ->
                scope.launch {
                    // Tapping the track that is already selected sends nothing and changes
                    // nothing.
                    if (selectedTrack.isSelected) return@launch
                    onEvent(MediaTrackSelected(selectedTrack))
                    when {
                        isSubtitlesListOpen.value -> {
                            // Marks only the tapped id as selected. For example, tracks A
                            // (selected), B and C with B tapped become A false, B true, C false.
                            val update = subtitleTracks.value.map { track ->
                                track.copy(isSelected = track.id == selectedTrack.id)
                            }
                            subtitleTracks.value = update
                        }

                        isAudioListOpen.value -> {
                            val update = audioTracks.value.map { track ->
                                track.copy(isSelected = track.id == selectedTrack.id)
                            }
                            audioTracks.value = update
                        }
                    }
                }
            },
        )
    }
}

// Dims the content behind the sheet by drag progress; tapping it closes an expanded sheet.
@Composable
private fun SheetContent(
    anchorDraggableState: AnchorDraggableState,
    scope: CoroutineScope,
) {
    Spacer(
        modifier = Modifier
            .fillMaxSize()
            .drawWithCache {
                onDrawBehind {
                    // Dimming follows drag progress linearly: progress 0 gives no dimming, 1 gives
                    // half-opaque black, and 0.4 gives alpha 0.2.
                    drawRect(
                        color = Color.Black,
                        alpha = lerp(
                            start = 0f,
                            stop = 0.5f,
                            fraction = anchorDraggableState.progress(),
                        ),
                    )
                }
            }
            .then(
                if (anchorDraggableState.targetAnchor is Expanded) {
                    // The scrim takes clicks only while the target anchor is Expanded, so once a
                    // close has been targeted, further taps start no new animation.
                    Modifier.clickable {
                        scope.launch {
                            anchorDraggableState.animateTo(Closed())
                        }
                    }
                } else {
                    Modifier
                },
            ),
    )
}

/**
 * The sheet's draggable slot gets empty content, so nothing is drawn there.
 */
private val SheetContentDivider: @Composable () -> Unit = {}
