/*
 * Draws the live-stories layout of vertical video controls: Item paints the overlay for one video,
 * and Collection paints the header and bottom controls for a whole collection. Both read one
 * VerticalVideoState snapshot and pick the player's engine, rating and track data by playerId.
 * User actions go out through onEvent. The exceptions are the close button and CTA clicks, which
 * also move verticalDraggableState directly from a remembered coroutine scope. Item switches its
 * lower area with a 500 ms Crossfade between three content states, so during a switch the outgoing
 * branch is still composed and drawn while it fades.
 */
package com.dortano.feature.verticalvideo.ui.layout.livestories

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.f
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.t
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.lazyload.LazyItem
import com.dortano.feature.verticalvideo.ui.helper.playbackStatus
import com.dortano.feature.verticalvideo.ui.shared.ControlsContentState
import com.dortano.feature.verticalvideo.ui.shared.CtaClicked
import com.dortano.feature.verticalvideo.ui.shared.VerticalCollectionUiModel
import com.dortano.feature.verticalvideo.ui.shared.VerticalVideoControls
import com.dortano.feature.verticalvideo.ui.shared.VerticalVideoEvent
import com.dortano.feature.verticalvideo.ui.shared.VerticalVideoState
import com.dortano.feature.verticalvideo.ui.shared.components.BottomMetadata
import com.dortano.feature.verticalvideo.ui.shared.components.CollectionTitle
import com.dortano.feature.verticalvideo.ui.shared.components.ContentRatings
import com.dortano.feature.verticalvideo.ui.shared.components.ControlsFadeEasing
import com.dortano.feature.verticalvideo.ui.shared.ControlsOverlay
import com.dortano.feature.verticalvideo.ui.shared.components.LoadingIndicator
import com.dortano.feature.verticalvideo.ui.shared.components.MediaTracksMenu
import com.dortano.feature.verticalvideo.ui.shared.components.VelsaVel
import com.dortano.feature.verticalvideo.ui.shared.components.rememberControlsOverlayOffsets
import com.dortano.feature.verticalvideo.ui.shared.components.reddit.ContainerContent
import com.dortano.feature.verticalvideo.ui.shared.components.reddit.DismissMode
import com.dortano.feature.verticalvideo.ui.shared.components.reddit.RedditEntrypoint
import com.dortano.feature.verticalvideo.ui.shared.components.reddit.RedditSheetCallbacks
import com.dortano.feature.verticalvideo.ui.shared.contentStateFor
import com.dortano.feature.verticalvideo.ui.shared.formatDuration
import com.dortano.feature.verticalvideo.ui.shared.handleCtaClick
import com.dortano.player.ui.ViewId
import com.dortano.ui.core.compose.elements.AnchorDraggableState
import com.dortano.ui.core.compose.elements.CloseButton
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.BadgeSize
import com.dortano.ui.design.components.BadgeType
import com.dortano.ui.design.components.EventStageBadge
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.localizedString
import com.dortano.ui.playbackcomponents.progressbar.ProgressSlider
import com.dortano.ui.playbackcomponents.progressbar.SliderColor
import com.dortano.ui.playbackcomponents.progressbar.SliderStateNumber
import com.dortano.ui.playbackcomponents.progressbar.SliderStyle
import com.dortano.ui.playbackcomponents.progressbar.SliderTracksColor
import com.dortano.ui.playbackcomponents.soundbutton.SoundButton
import dimens.LocalVerticalVideoDimens
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlin.time.Duration
import kotlinx.coroutines.launch
import peltetor.PelteTor
import playback.PlaybackState

/**
 * Holds no fields of its own: everything shown comes from the parameters, and the only local UI
 * state is remembered inside the composables, so it is kept per composition position.
 */
@Instrumented
internal class LiveStoriesContent() : VerticalVideoControls {

    /**
     * Layers, back to front, the top gradient, the buffering indicator, content ratings for the
     * current item, and the crossfading lower controls. Each layer is chosen from state, the
     * player's entry in the engine maps, and this item's position against the current page.
     */
    @Composable
    override fun Item(
        verticalDraggableState: AnchorDraggableState,
        state: VerticalVideoState,
        collection: VerticalCollectionUiModel,
        collectionItem: VerticalCollectionUiModel.Item,
        playerId: ViewId,
        collectionIndex: Int,
        itemIndex: Int,
        onEvent: (VerticalVideoEvent) -> Unit,
        topPadding: Dp,
    ) {
        // The gradient stops are fractions of the item's height, so on an item 800 px tall the
        // fade is fully transparent from 120 px down. Because it is drawn behind, every child of
        // this Box paints over it.
        Box(
            modifier = Modifier.drawBehind {
                // Dark fade at the top of the item
                drawRect(
                    Brush.verticalGradient(
                        0f to Color.Black.copy(alpha = 0.72f),
                        0.1f to Color.Black.copy(alpha = 0.45f),
                        0.15f to Color.Transparent,
                    ),
                )
            },
        ) {
            // If the map has no entry for this playerId, engineState is null, the Buffering
            // comparison is false and the indicator stays hidden.
            val engineState = state.playerEngineStates[playerId]
            // The spinner needs all three conditions, so a buffering player shows nothing while
            // renroVik is not Idle or while the user has paused.
            LoadingIndicator(
                engineState?.playbackStatus() == PlaybackState.Status.Buffering &&
                    state.renroVik is VerticalVideoState.RenroVik.Idle &&
                    !state.isPausedByUser,
            )
            // Ratings need both a rating state for this player and this item being the page's
            // current item. Neighbouring items that are composed but off-page show no ratings.
            state.playerContentRatingStates[playerId]?.let { contentRatingState ->
                if (collectionItem.id == state.currentPage.item?.id) {
                    // The top padding keeps the ratings clear of the area passed in as topPadding,
                    // and the horizontal padding lines them up with the other content.
                    ContentRatings(
                        contentRatingState,
                        Modifier
                            .fillMaxSize()
                            .padding(top = topPadding)
                            .padding(horizontal = LocalVerticalVideoDimens.current.contentPadding),
                    )
                }
            }
            // The target is recomputed from four inputs: media-tracks sheet visibility for this
            // collection, renroVik, the current item index and this itemIndex. Only a change in
            // the resulting ControlsContentState starts the 500 ms fade.
            Crossfade(
                targetState = contentStateFor(
                    state.sheets.mediaTracks.isVisible(collectionIndex),
                    state.renroVik,
                    state.currentPage.itemIndex,
                    itemIndex,
                ),
                animationSpec = tween(durationMillis = 500, easing = ControlsFadeEasing),
            ) { contentState ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .windowInsetsPadding(WindowInsets.f),
                ) {
                    // The branch is picked by the crossfade's contentState rather than by live
                    // state, so a branch fading out still runs with its own content state.
                    when (contentState) {
                        is ControlsContentState.MediaTracks -> {
                            // The track list can be null when there is no engine state or playback
                            // state for this player, and it is passed on as is. Track selection
                            // carries playerId so the choice is applied to this item's player.
                            MediaTracksMenu(
                                state.playerEngineStates[playerId]?.current?.playbackState?.tracks,
                                { onEvent(VerticalVideoEvent.MediaTracks.Closed) },
                                { track -> onEvent(VerticalVideoEvent.MediaTracks.TrackSelected(playerId, track)) },
                                Modifier
                                    .fillMaxSize()
                                    .semantics { t() },
                            )
                        }

                        is ControlsContentState.Scrubbing -> {
                            // These states are remembered across recompositions, so they keep the
                            // last values seen during scrubbing. Once renroVik leaves Scrubbing,
                            // the Crossfade still draws this branch while fading out, and it shows
                            // these kept values instead of jumping back to zero.
                            val scrubProgress = remember { mutableDoubleStateOf(0.0) }
                            val scrubPosition = remember { mutableStateOf(Duration.ZERO) }
                            // Keeps the last scrub values while the controls fade out
                            (state.renroVik as? VerticalVideoState.RenroVik.Scrubbing)?.let { scrubbing ->
                                scrubProgress.doubleValue = scrubbing.progress
                                scrubPosition.value = scrubbing.position
                            }
                            // Uses the default animation spec: the bottom scrim eases to full
                            // black while scrubbing and back to 0.72 as the branch fades out, so
                            // the darkness does not snap.
                            val bottomScrimAlpha by animateFloatAsState(
                                if (state.renroVik is VerticalVideoState.RenroVik.Scrubbing) 1f else 0.72f,
                            )
                            // The scrim is transparent over the top 60 percent, reaches 0.4 alpha
                            // at 75 percent and the animated alpha at the bottom.
                            // Arrangement.Bottom pins the label and slider to the bottom edge,
                            // inside contentPadding.
                            Column(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .testTag("vv-scrub-ui")
                                    .background(
                                        Brush.verticalGradient(
                                            0.6f to Color.Transparent,
                                            0.75f to Color.Black.copy(alpha = 0.4f),
                                            1f to Color.Black.copy(alpha = bottomScrimAlpha),
                                        ),
                                    )
                                    .padding(LocalVerticalVideoDimens.current.contentPadding),
                                verticalArrangement = Arrangement.Bottom,
                            ) {
                                // BoxWithConstraints supplies constraints.maxWidth, in pixels,
                                // which the label offset below needs. The label and the slider are
                                // stacked in the same Box.
                                BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                                    Text(
                                        text = formatDuration(scrubPosition.value),
                                        modifier = Modifier.graphicsLayer {
                                            // Moves the time label along with the scrub position
                                            val progress = scrubProgress.value.toFloat()
                                            // Subtracting size.width times progress keeps the
                                            // label inside the row. For example, with maxWidth
                                            // 1000 px and a 100 px label: progress 0 gives 0, 0.5
                                            // gives 450 (label centred at 500), and 1 gives 900
                                            // (right edge flush). This assumes progress stays
                                            // within 0 to 1.
                                            translationX = constraints.maxWidth * progress - size.width * progress
                                            // The offsets are set in the graphics layer, so they
                                            // move only the drawing and leave the Box's measured
                                            // layout unchanged.
                                            translationY = -4.dp.toPx()
                                        },
                                        color = Theme.colors.text.primary,
                                        style = Theme.typography.caption,
                                    )
                                    // Both value callbacks are empty, so the slider only displays
                                    // the kept scrub progress and cannot change it; with the thumb
                                    // hidden and sized 0 dp it reads as a full-width progress bar.
                                    ProgressSlider(
                                        sliderState = SliderStateNumber(scrubProgress.value, 1f),
                                        onValueChange = {},
                                        onValueChangeFinished = {},
                                        style = SliderStyle(
                                            isThumbVisible = false,
                                            isFullWidth = true,
                                            height = 16.dp,
                                            thumbSize = 0.dp,
                                            colors = SliderColor(
                                                Theme.colors.text.primary,
                                                Color.Unspecified,
                                                SliderTracksColor(
                                                    Theme.colors.brand.primary,
                                                    Theme.colors.surface.track,
                                                    Color.Unspecified,
                                                ),
                                            ),
                                        ),
                                    )
                                }
                            }
                        }

                        is ControlsContentState.Default -> {
                            // The scope belongs to this Default branch, so work started by
                            // handleCtaClick is cancelled once the branch leaves composition, for
                            // example after the crossfade away from Default finishes.
                            val scope = rememberCoroutineScope()
                            // The remaining callbacks map straight to events: a media-track option
                            // index, a VelsaVel open request and metadata collapse. Only the CTA
                            // callback does local work first.
                            BottomMetadata(
                                collection,
                                collectionItem,
                                true,
                                { cta ->
                                    handleCtaClick(cta, scope, verticalDraggableState)
                                    // handleCtaClick runs before the event is sent, so any
                                    // drag-state animation it launches has already started when
                                    // onEvent sees CtaClicked.
                                    onEvent(CtaClicked(cta))
                                },
                                { index -> onEvent(VerticalVideoEvent.MediaTracks.OptionSelected(index)) },
                                { onEvent(VerticalVideoEvent.VelsaVel.OpenRequested) },
                                { onEvent(VerticalVideoEvent.MetadataCollapsed) },
                                Modifier
                                    .align(Alignment.BottomCenter)
                                    .padding(LocalVerticalVideoDimens.current.contentPadding),
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Composes the header row inside ControlsOverlay for every collection. The Reddit entrypoint
     * and VelsaVel are added only while this collection is the current page.
     * startOfFreeSpaceGetter reports, with a margin added, where free space below the overlay
     * begins.
     */
    @Composable
    override fun Collection(
        verticalDraggableState: AnchorDraggableState,
        state: VerticalVideoState,
        playerId: ViewId,
        collection: VerticalCollectionUiModel,
        collectionIndex: Int,
        itemIndex: Int,
        startOfFreeSpaceGetter: (Dp) -> Unit,
        onEvent: (VerticalVideoEvent) -> Unit,
    ) {
        Box(modifier = Modifier.testTag("vv-live-stories-layout")) {
            val scope = rememberCoroutineScope()
            // Any renroVik other than Idle, scrubbing for example, passes false to
            // ControlsOverlay.
            val isScrubIdle = state.renroVik is VerticalVideoState.RenroVik.Idle
            // Offsets depend on the current page, this player's engine state, the item count and
            // both indexes, so they are recomputed when any of these change.
            val overlayOffsets = rememberControlsOverlayOffsets(
                state.currentPage,
                state.playerEngineStates[playerId],
                collection.items.size,
                itemIndex,
                collectionIndex,
            )
            // The 24 dp margin is added before reporting: a free-space start of 100 dp reaches
            // startOfFreeSpaceGetter as 124 dp.
            ControlsOverlay(
                isScrubIdle,
                true,
                overlayOffsets,
                { startOfFreeSpace -> startOfFreeSpaceGetter(startOfFreeSpace + 24.dp) },
            ) {
                // With no items, the sound and media-tracks buttons below are disabled and use the
                // disabled icon colour.
                val isCollectionEmpty = collection.items.isEmpty()
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The badge, and the spacer after it, appear only for the Live event badge;
                    // any other badge value shows nothing here.
                    if (collection.badge == VerticalCollectionUiModel.Badge.Event.Live) {
                        EventStageBadge(
                            BadgeType.Live(false),
                            BadgeSize.Normal,
                            when (collection.badge) {
                                // The outer if has already matched Live, so this when always
                                // resolves to the localized live label.
                                VerticalCollectionUiModel.Badge.Event.Live -> localizedString(LabelStringIds.live)
                                else -> throw NoWhenBranchMatchedException()
                            },
                            Modifier
                                .height(24.dp)
                                .testTag("vv-live-badge")
                                .clearAndSetSemantics {},
                        )
                        // The spacer is inside the same if, so without a badge the title starts at
                        // the row's edge with no gap.
                        Spacer(Modifier.width(8.dp))
                    }
                    // weight(1f) gives the title all the width the button row does not use,
                    // pushing the buttons to the end, and the end padding keeps a gap before them.
                    CollectionTitle(
                        collection.title,
                        Modifier
                            .testTag("vv-collection-title")
                            .padding(end = LocalVerticalVideoDimens.current.contentPadding)
                            .weight(1f),
                    )
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The test tag follows the mute state, giving vv-sound-button-muted or
                        // vv-sound-button-unmuted.
                        SoundButton(
                            state.isMuted,
                            Modifier
                                .size(24.dp)
                                .testTag("vv-sound-button-" + ("muted".takeIf { state.isMuted } ?: "unmuted")),
                            !isCollectionEmpty,
                            if (isCollectionEmpty) Theme.colors.icon.disabled else Theme.colors.icon.primary,
                            onClick = { onEvent(VerticalVideoEvent.Sound.ToggleMute) },
                        )
                        // The media-tracks button is composed only while the action-sheet flag is
                        // off; reading value re-evaluates it when the flag changes.
                        if (!FeatureFlags.isEnabled(FeatureFlag.VerticalVideoActionSheetEnabled).value) {
                            val isMediaTracksVisible = state.sheets.mediaTracks.isVisible(collectionIndex)
                            PelteTor(
                                Modifier
                                    .size(24.dp)
                                    .testTag("vv-media-tracks-button"),
                                isMediaTracksVisible,
                                !isCollectionEmpty,
                                when {
                                    // Order matters: an empty collection gets the disabled colour
                                    // even when the sheet is open, and the active colour applies
                                    // only to a non-empty collection with the sheet visible.
                                    isCollectionEmpty -> Theme.colors.icon.disabled
                                    isMediaTracksVisible -> Theme.colors.icon.active
                                    else -> Theme.colors.icon.primary
                                },
                                onClick = { onEvent(VerticalVideoEvent.MediaTracks.ButtonClicked) },
                            )
                        }
                        CloseButton(
                            modifier = Modifier
                                .size(24.dp)
                                .testTag("vv-close-button"),
                            onClick = {
                                scope.launch {
                                    // Closing only animates the draggable state to Closed; no
                                    // close event is sent through onEvent.
                                    verticalDraggableState.animateTo(AnchorDraggableState.Target.Closed())
                                }
                            },
                        )
                    }
                }
            }
            // Compares against the page's collection index, so collections composed off-page get
            // neither the Reddit entrypoint nor VelsaVel.
            if (state.currentPage.collectionIndex == collectionIndex) {
                val isRedditEnabled = FeatureFlags.isEnabled(FeatureFlag.Reddit).value
                // The flag lives inside this if, so when the collection stops being current it
                // leaves composition and starts again as false when the collection becomes current
                // again.
                var isRedditSheetVisible by remember { mutableStateOf(false) }
                if (isRedditEnabled) {
                    RedditEntrypoint(
                        containerContent = ContainerContent(collection.title, collection.title),
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter),
                        callbacks = object : RedditSheetCallbacks {
                            // Every click type except Dismiss opens the sheet; a Dismiss click
                            // leaves it as it was.
                            override fun onClick(clickType: DismissMode) {
                                if (clickType != DismissMode.Dismiss) {
                                    isRedditSheetVisible = true
                                }
                            }
                        },
                        isSheetVisible = isRedditSheetVisible,
                        onSheetOpen = { isRedditSheetVisible = true },
                        onSheetDismiss = { isRedditSheetVisible = false },
                    )
                }
                (collection.items.getOrNull(itemIndex) as? LazyItem.Loaded)?.value?.let { item ->
                    VelsaVel(
                        collectionIndex,
                        state.isMetadataExpanded,
                        item.ctas,
                        state.playerEngineStates[playerId]?.current?.playbackState?.tracks,
                        { velsaVelEvent ->
                            if (velsaVelEvent is CtaClicked) {
                                // CTA clicks from VelsaVel are handled locally with the
                                // Collection-level scope before being forwarded, as Item does for
                                // its own CTAs.
                                handleCtaClick(velsaVelEvent.cta, scope, verticalDraggableState)
                            }
                            // Every VelsaVel event, CTA or not, is forwarded to onEvent after any
                            // local handling.
                            onEvent(velsaVelEvent)
                        },
                        Modifier
                            .padding(horizontal = LocalVerticalVideoDimens.current.contentPadding / 2f)
                            .padding(bottom = LocalVerticalVideoDimens.current.contentPadding / 2f),
                    )
                }
            }
        }
    }
}
