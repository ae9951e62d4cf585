/*
 * Draws the overlay controls that sit on top of vertical video items and collections, as one
 * implementation of VerticalVideoControls. Both entry points only read VerticalVideoState, looking
 * up per-player data in playerEngineStates and contentRatingStates by playerId. User actions go
 * back up as VerticalVideoEvent through onEvent. Closing and CTA handling also drive the shared
 * AnchorDraggableState directly through composition-scoped coroutines. Item picks what to show
 * over one video through itemContentState and a Crossfade. Collection builds the header row for
 * every collection, and adds the RedditEntrypoint and VelsaVel only for the collection whose index
 * matches collectionControlsState.collectionIndex.
 */
package com.dortano.feature.verticalvideo.ui.layout.default_

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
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
import androidx.compose.ui.semantics.popup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.dortano.core.lazyload.LazyItem
import com.dortano.feature.verticalvideo.ui.helper.playbackStatus
import com.dortano.feature.verticalvideo.ui.shared.CtaClickEvent
import com.dortano.feature.verticalvideo.ui.shared.ItemContentState
import com.dortano.feature.verticalvideo.ui.shared.VerticalCollectionUiModel
import com.dortano.feature.verticalvideo.ui.shared.VerticalVideoControls
import com.dortano.feature.verticalvideo.ui.shared.VerticalVideoEvent
import com.dortano.feature.verticalvideo.ui.shared.VerticalVideoState
import com.dortano.feature.verticalvideo.ui.shared.components.BottomMetadata
import com.dortano.feature.verticalvideo.ui.shared.components.CollectionHeader
import com.dortano.feature.verticalvideo.ui.shared.components.CollectionTitle
import com.dortano.feature.verticalvideo.ui.shared.components.ContentRatings
import com.dortano.feature.verticalvideo.ui.shared.components.MediaTracksMenu
import com.dortano.feature.verticalvideo.ui.shared.components.VelsaVel
import com.dortano.feature.verticalvideo.ui.shared.components.OverlayEasing
import com.dortano.feature.verticalvideo.ui.shared.components.PausedContentOverlay
import com.dortano.feature.verticalvideo.ui.shared.components.rememberHeaderConfig
import com.dortano.feature.verticalvideo.ui.shared.components.reddit.ClickType
import com.dortano.feature.verticalvideo.ui.shared.components.reddit.ContainerContent
import com.dortano.feature.verticalvideo.ui.shared.components.reddit.RedditEntrypoint
import com.dortano.feature.verticalvideo.ui.shared.components.reddit.RedditSheetCallbacks
import com.dortano.feature.verticalvideo.ui.shared.formatScrubTime
import com.dortano.feature.verticalvideo.ui.shared.handleCtaClick
import com.dortano.feature.verticalvideo.ui.shared.itemContentState
import com.dortano.player.ui.PlayerId
import com.dortano.ui.core.compose.elements.AnchorDraggableState
import com.dortano.ui.core.compose.elements.CloseButton
import com.dortano.ui.core.compose.featureflags.rememberFeatureFlag
import com.dortano.ui.design.Theme
import com.dortano.ui.playbackcomponents.progressbar.ProgressSlider
import com.dortano.ui.playbackcomponents.progressbar.SliderColor
import com.dortano.ui.playbackcomponents.progressbar.SliderStateNumber
import com.dortano.ui.playbackcomponents.progressbar.SliderStyle
import com.dortano.ui.playbackcomponents.progressbar.SliderTracksColor
import com.dortano.ui.playbackcomponents.soundbutton.SoundButton
import dimens.LocalDimens
import flags.VerticalVideoFlag
import flags.VerticalVideoFlags
import kotlinx.coroutines.launch
import peltetor.PelteTor
import playerstate.PlaybackState
import kotlin.time.Duration

/**
 * Default vertical video layout: a gradient drawn behind each item, a header row with the
 * collection title and the sound, media tracks and close buttons, and per-item overlays that
 * switch between metadata, scrubbing and the media tracks menu.
 */
class DefaultVerticalVideoContent : VerticalVideoControls {

    /**
     * Composes four layers over one video, from back to front: a two-part gradient, the paused
     * overlay, content ratings, and a crossfaded content area whose branch comes from
     * itemContentState.
     */
    @Composable
    override fun Item(
        verticalDraggableState: AnchorDraggableState,
        state: VerticalVideoState,
        collection: VerticalCollectionUiModel,
        collectionItem: VerticalCollectionUiModel.Item,
        playerId: PlayerId,
        collectionIndex: Int,
        itemIndex: Int,
        onEvent: (VerticalVideoEvent) -> Unit,
        contentTopPadding: Dp,
    ) {
        // The bottom edge of the gradient goes to fully opaque while scrubbing and rests at 0.8
        // otherwise, which darkens the area behind the scrub label and slider; animateFloatAsState
        // uses its default spring because no spec is given.
        val gradientAlpha by animateFloatAsState(
            if (state.renroVik is VerticalVideoState.RenroVik.Scrubbing) 1f else 0.8f,
        )
        // gradientAlpha is a delegated state read inside the drawBehind lambda, so each animation
        // frame only invalidates drawing and does not recompose this Box.
        Box(
            modifier = Modifier.drawBehind {
                // The top fade goes from 0.72 black at the top edge to transparent at 15% of the
                // height; on a 2000 px tall item, it is clear from 300 px down.
                val topStops = arrayOf(
                    0f to Color.Black.copy(alpha = 0.72f),
                    0.1f to Color.Black.copy(alpha = 0.45f),
                    0.15f to Color.Transparent,
                )
                // The bottom fade stays transparent until 60% of the height, reaches 0.4 black at
                // 75%, and ends at gradientAlpha on the bottom edge.
                val bottomStops = arrayOf(
                    0.6f to Color.Transparent,
                    0.75f to Color.Black.copy(alpha = 0.4f),
                    1f to Color.Black.copy(alpha = gradientAlpha),
                )
                // Joining the arrays gives six stops in ascending order, 0, 0.1, 0.15, 0.6, 0.75
                // and 1; both ends of the 0.15 to 0.6 span are transparent, so the middle of the
                // video stays clear. With no start or end given, the gradient spans the full draw
                // height.
                drawRect(Brush.verticalGradient(*(topStops + bottomStops)))
            },
        ) {
            // queueState is null when this playerId has no engine state; the safe call then makes
            // the Paused comparison false, so the overlay is not shown.
            val queueState = state.playerEngineStates[playerId]
            // The overlay is shown only when all three conditions hold, so a paused video shows no
            // overlay while scrubbing or buffering.
            PausedContentOverlay(
                queueState?.playbackStatus() == PlaybackState.Status.Paused &&
                    state.renroVik is VerticalVideoState.RenroVik.Idle &&
                    !state.isBuffering,
            )

            // Ratings need both a rating state for this player and a match with the selected item.
            val contentRatingState = state.contentRatingStates[playerId]
            if (contentRatingState != null) {
                // The match uses item ids rather than indexes, so items that are composed but not
                // selected never show ratings.
                if (collectionItem.id == state.collectionControlsState.selectedItem?.id) {
                    ContentRatings(
                        contentRatingState,
                        Modifier
                            .fillMaxSize()
                            .padding(top = contentTopPadding)
                            .padding(horizontal = LocalDimens.current.horizontalMargin),
                    )
                }
            }

            // Crossfade composes both the outgoing and incoming branch during its 500 ms
            // transition whenever the itemContentState result changes; this is why the Scrubbing
            // branch keeps its own remembered values.
            Crossfade(
                targetState = itemContentState(
                    state.playerControls.mediaTracks.isMenuOpen(collectionIndex),
                    state.renroVik,
                    state.collectionControlsState.itemIndex,
                    itemIndex,
                ),
                animationSpec = tween(durationMillis = 500, easing = OverlayEasing),
            ) { contentState ->
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .windowInsetsPadding(WindowInsets.systemBars),
                ) {
                    // All three branches sit inside the system bar insets, while the gradient and
                    // ratings above are not inset this way.
                    when (contentState) {
                        is ItemContentState.MediaTracks -> {
                            // tracks is null if any link from engine state to playback state is
                            // missing. Dismiss and track selection are only forwarded as events,
                            // so the menu closes only when the resulting state change alters
                            // itemContentState. The popup semantics mark it as a popup for
                            // accessibility services.
                            MediaTracksMenu(
                                state.playerEngineStates[playerId]?.currentItem?.playbackState?.tracks,
                                { onEvent(VerticalVideoEvent.MediaTracks.Dismiss) },
                                { track -> onEvent(VerticalVideoEvent.MediaTracks.TrackSelected(playerId, track)) },
                                Modifier
                                    .fillMaxSize()
                                    .semantics { popup() },
                            )
                        }

                        is ItemContentState.Scrubbing -> {
                            // These states are remembered inside the Crossfade content, so they
                            // keep the last Scrubbing values while this branch fades out after
                            // renroVik has returned to Idle. Without them the label and slider
                            // would jump to zero during the 500 ms exit animation.
                            val progress = remember { mutableDoubleStateOf(0.0) }
                            val duration = remember { mutableStateOf(Duration.ZERO) }
                            (state.renroVik as? VerticalVideoState.RenroVik.Scrubbing)?.let {
                                // While renroVik is Scrubbing, each recomposition copies its
                                // progress and duration in; in any other state the as? cast gives
                                // null and the last values stay.
                                progress.doubleValue = it.progress
                                duration.value = it.duration
                            }
                            Column(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .testTag("vv-scrub-ui")
                                    .padding(LocalDimens.current.horizontalMargin),
                            ) {
                                // BoxWithConstraints supplies constraints.maxWidth for the label
                                // offset; the label and the slider share this box.
                                BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                                    Text(
                                        text = formatScrubTime(duration.value),
                                        style = Theme.typography.caption,
                                        color = Theme.colors.text.primary,
                                        // Moves the time label along with the scrub position, kept inside the bounds.
                                        modifier = Modifier.graphicsLayer {
                                            // The offset is fraction times (maxWidth minus label
                                            // width), which keeps the label inside the box: with
                                            // maxWidth 1000 px and a 100 px label, 0.5 gives 450
                                            // px and 1.0 gives 900 px, so the right edge lands at
                                            // 1000.
                                            val fraction = progress.value.toFloat()
                                            translationX = constraints.maxWidth * fraction - size.width * fraction
                                            // Lifts the label 4 dp; the dp is converted with the
                                            // layer's density.
                                            translationY = -4.dp.toPx()
                                        },
                                    )
                                    // Both callbacks are empty, so this slider only mirrors the
                                    // remembered scrub progress and reports no touch changes.
                                    ProgressSlider(
                                        state = SliderStateNumber(progress.value, 1f),
                                        onValueChange = {},
                                        onValueChangeFinished = {},
                                        style = SliderStyle(
                                            false,
                                            true,
                                            16.dp,
                                            0.dp,
                                            color = SliderColor(
                                                Theme.colors.text.primary,
                                                Color.Unspecified,
                                                SliderTracksColor(
                                                    Theme.colors.accent.primary,
                                                    Theme.colors.progress.track,
                                                    Color.Unspecified,
                                                ),
                                            ),
                                        ),
                                    )
                                }
                            }
                        }

                        is ItemContentState.Metadata -> {
                            // The scope belongs to this branch, so coroutines started from it are
                            // cancelled once the Metadata branch leaves composition, for example
                            // after its fade-out ends.
                            val scope = rememberCoroutineScope()
                            BottomMetadata(
                                collection,
                                collectionItem,
                                true,
                                { cta ->
                                    handleCtaClick(cta, scope, verticalDraggableState)
                                    // The CTA is first applied locally with the draggable state,
                                    // and the event is then always forwarded, whatever the CTA is.
                                    onEvent(CtaClickEvent(cta))
                                },
                                { index -> onEvent(VerticalVideoEvent.MediaTracks.OpenTab(index)) },
                                { onEvent(VerticalVideoEvent.VelsaVelEvent.Open) },
                                { onEvent(VerticalVideoEvent.BottomMetadataClick) },
                                Modifier
                                    .align(Alignment.BottomCenter)
                                    .padding(LocalDimens.current.horizontalMargin),
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the header for one collection and, only for the collection that is currently active,
     * the RedditEntrypoint and VelsaVel.
     */
    @Composable
    override fun Collection(
        verticalDraggableState: AnchorDraggableState,
        state: VerticalVideoState,
        playerId: PlayerId,
        collection: VerticalCollectionUiModel,
        collectionIndex: Int,
        itemIndex: Int,
        startOfFreeSpaceGetter: (Dp) -> Unit,
        onEvent: (VerticalVideoEvent) -> Unit,
    ) {
        Box(modifier = Modifier.testTag("vv-default-layout")) {
            // This scope is shared by the close button animation and CTA handling from VelsaVel,
            // and is cancelled when Collection leaves composition.
            val scope = rememberCoroutineScope()
            val isIdle = state.renroVik is VerticalVideoState.RenroVik.Idle
            val headerConfig = rememberHeaderConfig(
                state.collectionControlsState,
                state.playerEngineStates[playerId],
                collection.items.size,
                itemIndex,
                collectionIndex,
            )
            // The lambda adds 24 dp before reporting, so a free space starting at 120 dp is passed
            // on as 144 dp.
            CollectionHeader(
                isIdle,
                true,
                headerConfig,
                { startOfFreeSpace -> startOfFreeSpaceGetter(startOfFreeSpace + 24.dp) },
            ) {
                // items holds LazyItem entries, so entries that are not loaded still count; the
                // controls are disabled only for a truly empty list.
                val hasNoItems = collection.items.isEmpty()
                val isEnabled = !hasNoItems
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) gives the title all the width the fixed 24 dp buttons leave, and
                    // the end padding keeps a margin before them.
                    CollectionTitle(
                        collection.title,
                        Modifier
                            .testTag("vv-collection-title")
                            .padding(end = LocalDimens.current.horizontalMargin)
                            .weight(1f),
                    )
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The test tag follows the mute state, giving "vv-sound-button-muted" or
                        // "vv-sound-button-unmuted".
                        SoundButton(
                            modifier = Modifier
                                .size(24.dp)
                                .testTag("vv-sound-button-" + ("muted".takeIf { state.isMuted } ?: "unmuted")),
                            isMuted = state.isMuted,
                            enabled = isEnabled,
                            color = if (hasNoItems) {
                                Theme.colors.icon.disabled
                            } else {
                                Theme.colors.icon.primary
                            },
                            onClick = { onEvent(VerticalVideoEvent.Sound.ToggleMute) },
                        )

                        // PelteTor is composed only while the VerticalVideoActionSheetEnabled flag
                        // is off; with the flag on, the row holds just the sound and close
                        // buttons.
                        if (!rememberFeatureFlag(VerticalVideoFlags, VerticalVideoFlag.VerticalVideoActionSheetEnabled).value) {
                            val isMediaTracksMenuOpen = state.playerControls.mediaTracks.isMenuOpen(collectionIndex)
                            // Color precedence puts an empty collection before an open menu. The
                            // click only sends MediaTracks.Open, so this control never closes the
                            // menu itself.
                            PelteTor(
                                modifier = Modifier
                                    .size(24.dp)
                                    .testTag("vv-media-tracks-button"),
                                isSelected = isMediaTracksMenuOpen,
                                enabled = isEnabled,
                                color = when {
                                    hasNoItems -> Theme.colors.icon.disabled
                                    isMediaTracksMenuOpen -> Theme.colors.icon.selected
                                    else -> Theme.colors.icon.primary
                                },
                                onClick = { onEvent(VerticalVideoEvent.MediaTracks.Open) },
                            )
                        }

                        // Unlike the other buttons, close is not tied to isEnabled, so it works
                        // even for an empty collection.
                        CloseButton(
                            modifier = Modifier
                                .size(24.dp)
                                .testTag("vv-close-button"),
                            onClick = {
                                scope.launch {
                                    // animateTo suspends, so it runs in the Collection scope;
                                    // leaving composition mid-animation cancels it.
                                    verticalDraggableState.animateTo(AnchorDraggableState.AnchorState.Closed())
                                }
                            },
                        )
                    }
                }
            }

            // Collections that are not active render only the header.
            if (state.collectionControlsState.collectionIndex == collectionIndex) {
                val isRedditEnabled = rememberFeatureFlag(VerticalVideoFlags, VerticalVideoFlag.Reddit).value
                // This state is remembered inside the if block, so it is forgotten and comes back
                // as false when this collection stops being active. It is remembered even while
                // the Reddit flag is off.
                var showRedditSheet by remember { mutableStateOf(false) }
                if (isRedditEnabled) {
                    RedditEntrypoint(
                        ContainerContent(collection.title, collection.title),
                        Modifier
                            .padding(horizontal = 16.dp)
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter),
                        callbacks = object : RedditSheetCallbacks {
                            // Any click type other than Dismiss opens the sheet; Dismiss leaves
                            // the flag unchanged, and closing happens only through onDismissSheet.
                            override fun onClick(clickType: ClickType) {
                                if (clickType != ClickType.Dismiss) {
                                    showRedditSheet = true
                                }
                            }
                        },
                        isSheetVisible = showRedditSheet,
                        onShowSheet = { showRedditSheet = true },
                        onDismissSheet = { showRedditSheet = false },
                    )
                }

                // getOrNull and the LoadedItem cast both give null for an index that is out of
                // range or an item that is not loaded, and in those cases VelsaVel is not shown.
                val item = (collection.items.getOrNull(itemIndex) as? LazyItem.LoadedItem)?.value
                if (item != null) {
                    VelsaVel(
                        collectionIndex,
                        state.isMoreActionsAvailable,
                        item.ctas,
                        state.playerEngineStates[playerId]?.currentItem?.playbackState?.tracks,
                        { velsaVelEvent ->
                            if (velsaVelEvent is CtaClickEvent) {
                                // CTA events get the same local handling as in Item; after that
                                // every VelsaVel event, CTA or not, is forwarded unchanged.
                                handleCtaClick(velsaVelEvent.cta, scope, verticalDraggableState)
                            }
                            onEvent(velsaVelEvent)
                        },
                        Modifier
                            .padding(horizontal = LocalDimens.current.horizontalMargin / 2)
                            .padding(bottom = LocalDimens.current.horizontalMargin / 2),
                    )
                }
            }
        }
    }
}
