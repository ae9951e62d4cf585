/*
 * Draws the on-screen playback controls for PlaybackMode.Vod as Compose UI driven entirely by one
 * presenter. Render collects the presenter's state and derives from it which slots, sheets and
 * overlays appear, and every tap, gesture and button click goes back to the presenter as a
 * HudAction. The view registers itself as a lifecycle observer at construction, so onDestroy
 * disposes the presenter. Two remembered values, a drag flag and a swipe opacity, are written by
 * whichever swipe-dismissable sheet is being dragged and read by HudOverlay to fade the backdrop;
 * onSwipeDismissHandled resets both.
 */
package com.dortano.player.ui.hudv2.vod

import android.annotation.SuppressLint
import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galratec.player.ui.hudv2.core.compose.components.HudOverlay
import com.galratec.player.ui.hudv2.core.compose.components.MetadataOverflowContent
import com.galratec.player.ui.hudv2.core.compose.components.MetadataOverflowData
import com.galratec.player.ui.hudv2.core.compose.components.SwipeableDismissContainer
import com.dortano.player.ui.hudv2.features.metadata.MetadataState
import com.dortano.player.ui.hudv2.features.playpause.PlayPauseTapArea
import com.dortano.player.ui.hudv2.features.playpause.isActive
import com.dortano.player.ui.hudv2.features.secondaryactions.SecondaryActionItemsContent
import com.dortano.player.ui.hudv2.features.seek.SeekButton
import com.dortano.player.ui.hudv2.features.seek.SeekDirection
import com.dortano.player.ui.hudv2.features.seek.SeekFeedbackOverlay
import com.dortano.player.ui.hudv2.features.seek.SeekGestureBackdrop
import com.dortano.player.ui.hudv2.features.seek.SeekSource
import com.dortano.player.ui.hudv2.features.seek.SeekState
import com.dortano.player.ui.hudv2.features.uicontrols.UiControlsState
import com.dortano.player.ui.hudv2.features.uicontrols.isControlsVisible
import com.dortano.ui.design.components.button.ButtonTertiaryDark
import com.dortano.ui.labels.LabelStringIds
import drawableres.DrawableResourceIds
import com.dortano.ui.playbackcomponents.soundbutton.SoundButton
import app.ads.overlay.AdOverlayView
import hud.HudScaffold
import hud.overlay.HudOverlayState
import hud.state.HudAction
import hud.state.HudState
import playback.mode.PlaybackMode
import settings.SettingColumn
import settings.SettingsContainer
import javax.inject.Inject

/**
 * The constructor takes a LifecycleOwner and a resume flag instead of the standard View
 * constructor signatures, so this annotation silences the lint warning and the view has to be
 * created in code.
 */
@SuppressLint("ViewConstructor")
class VodHud(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    isResumingPlayback: Boolean
) : VodHudViewBase(context), HudOverlayState, DefaultLifecycleObserver {

    /**
     * Supplied by dependency injection and read only to build the presenter below.
     */
    @Inject
    internal lateinit var presenterFactory: VodHudPresenter.Factory

    /**
     * The single presenter for this view: it owns the state flow Render collects, receives every
     * HudAction, and is disposed in onDestroy.
     */
    private val presenter: VodHudPresenter = presenterFactory.create(
        isResumingPlayback = isResumingPlayback
    )

    /**
     * The getter builds a new list holding a new AdOverlayView on every read, each wrapping this
     * view with purpose OTHER.
     */
    override val adOverlayViewList: List<AdOverlayView>
        get() = listOf(AdOverlayView(this, AdOverlayView.PurposeType.OTHER, "vod hud"))

    override val hudType: PlaybackMode = PlaybackMode.Vod

    init {
        // Registration is what makes onDestroy run when the owner's lifecycle ends, which is where
        // the presenter gets disposed.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    @Composable
    override fun Render() {
        // Null until the presenter emits, so every value derived below is written to tolerate a
        // null state.
        val hudState by presenter.state.collectAsStateWithLifecycle()

        val uiControls = hudState?.uiControlsState
        // True only in HudVisible; each slot renderer gets this flag, so the slot contents
        // disappear in every other controls state such as MetadataOverflow or Settings.
        val showHudOverlay = uiControls == UiControlsState.HudVisible

        val metadataState = hudState?.metadataState

        // For example, an Accumulating state with direction Forward gives true here and Forward
        // below; any other seek state gives false and null.
        val isSeekAccumulating = hudState?.seekAccumulatorState is SeekState.Accumulating
        val accumulatingSeekDirection =
            (hudState?.seekAccumulatorState as? SeekState.Accumulating)?.direction

        // Shared by both swipe-dismissable sheets: true while one is being dragged, with its
        // opacity stored next to it.
        var metadataOverflowOverlayVisible by remember { mutableStateOf(false) }
        val metadataOverflowOverlayOpacity = remember { mutableFloatStateOf(0f) }

        val isMetadataOverflow = uiControls == UiControlsState.MetadataOverflow

        val isSecondaryActionsVisible = uiControls == UiControlsState.SecondaryActionItemsOverlay
        val secondaryActionsState = hudState?.secondaryActionItemsState

        // A single tap toggles visibility, seek gestures are forwarded unchanged, and the seek
        // buttons show only while a seek is accumulating, with its direction marked active.
        SeekGestureBackdrop(
            onSingleTap = { presenter.onEvent(HudAction.VisibilityAction.ToggleVisibility) },
            onSeekGesture = { presenter.onEvent(it) },
            showButtons = isSeekAccumulating,
            activeDirection = accumulatingSeekDirection,
        )

        // Fades with swipeProgress while a sheet drag is in progress, and clears the shared drag
        // state once the swipe dismissal is handled.
        HudOverlay(
            isVisible = uiControls.isControlsVisible(),
            isSwipeDismissing = metadataOverflowOverlayVisible,
            swipeProgress = metadataOverflowOverlayOpacity.floatValue,
            onTap = {
                // A tap on the backdrop closes whatever the current controls state shows
                when (uiControls) {
                    UiControlsState.HudVisible ->
                        presenter.onEvent(HudAction.VisibilityAction.ToggleVisibility)
                    // Sends the same action as the metadata sheet's own dismiss, so tapping
                    // outside and swiping close it the same way; states not listed, including
                    // Settings and null, ignore the tap.
                    UiControlsState.MetadataOverflow ->
                        presenter.onEvent(HudAction.SetVisibility.Hide)
                    UiControlsState.SecondaryActionItemsOverlay ->
                        presenter.onEvent(HudAction.SecondaryAction.Hide)
                    else -> {}
                }
            },
            onSwipeDismissHandled = {
                metadataOverflowOverlayVisible = false
                metadataOverflowOverlayOpacity.floatValue = 0f
            },
        )

        // Only the title, action, secondary and center slots get content; the empty lambdas leave
        // the other slots blank.
        HudScaffold(
            navigationButton = {},
            // Top-start slot
            title = {
                renderMetadataSection(showHudOverlay, metadataState)
            },
            mainControls = {},
            // Middle-end slot
            actionButtons = {
                renderSettingsButtons(showHudOverlay, hudState)
            },
            // Middle-start slot
            secondaryActions = {
                renderMoreEpisodes(showHudOverlay)
            },
            videoControls = {},
            // Bottom-center slot
            centerControls = {
                renderSeekControls(showHudOverlay, hudState)
            },
            skipActions = {},
        )

        // The settings sheet exists only in the Settings state; its dismiss sends
        // TrackAction.Hide, the counterpart of the TrackAction.Show sent by the settings button.
        if (hudState?.uiControlsState == UiControlsState.Settings) {
            SettingsContainer(
                onDismiss = {
                    presenter.onEvent(HudAction.TrackAction.Hide)
                },
            ) {
                //render setting columns
                renderSettingsContainer(hudState)
            }
        }


        // The sheet stays composed whenever metadata exists, and isMetadataOverflow decides
        // whether it is shown; its drag reports feed the shared opacity and drag flag.
        metadataState?.let { metadata ->
            SwipeableDismissContainer(
                isVisible = isMetadataOverflow,
                onDismiss = {
                    presenter.onEvent(HudAction.SetVisibility.Hide)
                },
                onSwipeProgress = { opacity ->
                    metadataOverflowOverlayOpacity.floatValue = opacity
                },
                onSwipeActiveChanged = { isDragging ->
                    metadataOverflowOverlayVisible = isDragging
                },
            ) {
                renderMetadataOverflow(metadata)
            }
        }

        // Mirrors the metadata sheet and writes the same opacity and drag state, so the backdrop
        // fades for whichever of the two sheets is being dragged.
        secondaryActionsState?.let { actionsState ->
            SwipeableDismissContainer(
                isVisible = isSecondaryActionsVisible,
                onDismiss = {
                    presenter.onEvent(HudAction.SecondaryAction.Hide)
                },
                onSwipeProgress = { opacity ->
                    metadataOverflowOverlayOpacity.floatValue = opacity
                },
                onSwipeActiveChanged = { isDragging ->
                    metadataOverflowOverlayVisible = isDragging
                },
            ) {
                // A click on any item only hides the sheet; the clicked item is not passed on.
                SecondaryActionItemsContent(
                    state = actionsState,
                    onButtonClick = { dispatchSecondaryItemAction() }
                )
            }
        }

        // Shown for any non-null seek state, not only while a seek is accumulating.
        hudState?.seekAccumulatorState?.let { SeekFeedbackOverlay(state = it) }
    }


    @Composable
    private fun renderMetadataSection(isVisible: Boolean, metadataState: MetadataState?) {
        if (isVisible) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Prefers playerLabel, falls back to assetTitle when it is null, and shows nothing
                // when both are null.
                Text(
                    text = metadataState?.playerLabel ?: metadataState?.assetTitle ?: ""
                )
                // Sends SetVisibility.Show through dispatchMoreInfo; the matching Hide comes from
                // the metadata sheet's dismiss or a backdrop tap.
                ButtonTertiaryDark(
                    onClick = { dispatchMoreInfo() },
                    text = "",
                    icon = {
                        Icon(
                            painter = painterResource(DrawableResourceIds.player_hudv2_ic_info),
                            contentDescription = "More info",
                        )
                    },
                    testTag = "More info",
                    modifier = Modifier.wrapContentSize(),
                )
            }
        }
    }

    @Composable
    private fun renderMoreEpisodes(isVisible: Boolean) {
        if (isVisible) {
            // Sends SecondaryAction.ButtonClick; the sheet it leads to closes through
            // SecondaryAction.Hide.
            ButtonTertiaryDark(
                onClick = {
                    presenter.onEvent(HudAction.SecondaryAction.ButtonClick)
                },
                text = "More Episodes",
                testTag = "More Episodes",
                modifier = Modifier.wrapContentSize(),
            )
        }
    }

    @Composable
    private fun renderSettingsButtons(isVisible: Boolean, hudState: HudState?) {
        if (isVisible) {
            // Sound shows as on unless muted is exactly true, so a null state or null muted value
            // also reads as sound on.
            SoundButton(
                isSoundOn = (hudState?.muted != true),
                onClick = { presenter.onEvent(HudAction.MuteAction.ToggleMute) })
            ButtonTertiaryDark(
                onClick = {
                    presenter.onEvent(HudAction.TrackAction.Show)
                },
                text = "",
                icon = {
                    Icon(
                        painter = painterResource(DrawableResourceIds.player_hudv2_ic_settings),
                        contentDescription = "Settings",
                    )
                },
                testTag = "Settings",
                modifier = Modifier.wrapContentSize(),
            )
        }
    }

    @Composable
    private fun renderSeekControls(isVisible: Boolean, hudState: HudState?) {
        val isPlaying = hudState?.playState?.isActive() == true
        // Seek buttons need both visibility and an active play state, while play/pause needs only
        // visibility; with the controls visible but playback inactive, only the play/pause area is
        // shown.
        val showSeekControls = isVisible && isPlaying

        // Rewind button
        Box(
            contentAlignment = Alignment.Center
        ) {
            if (showSeekControls) {
                SeekButton(
                    direction = SeekDirection.Backward,
                    onClick = {
                        presenter.onEvent(HudAction.Seek(SeekDirection.Backward, SeekSource.Button))
                    }
                )
            }
        }

        // Play/pause button
        PlayPauseTapArea(
            isVisible = isVisible,
            playState = hudState?.playState,
            onPlayPauseClick = {
                presenter.onEvent(HudAction.PlayPauseToggle)
            }
        )

        // Fast-forward button
        Box(
            contentAlignment = Alignment.Center
        ) {
            // Same rule as the rewind button, sending a Forward seek from the Button source.
            if (showSeekControls) {
                SeekButton(
                    direction = SeekDirection.Forward,
                    onClick = {
                        presenter.onEvent(HudAction.Seek(SeekDirection.Forward, SeekSource.Button))
                    }
                )
            }
        }
    }

    @Composable
    private fun RowScope.renderSettingsContainer(hudState: HudState?) {
        // A missing settings state gives an empty list and no selection, so the column still
        // renders with nothing to choose.
        val audioTracks = hudState?.settingsState?.audioTracks ?: listOf()
        val selectedAudio = hudState?.settingsState?.selectedAudioTrack

        SettingColumn(
            titleLabel = LabelStringIds.audio,
            items = audioTracks,
            selectedItem = selectedAudio,
            onItemSelect = { presenter.onEvent(HudAction.TrackAction.SelectAudio(it)) },
        )

        // Subtitles follow the same fallback as audio; selections are sent back as SelectSubtitle
        // with the chosen item.
        val subtitleTracks = hudState?.settingsState?.subtitleTracks ?: listOf()
        val selectedSubtitle = hudState?.settingsState?.selectedSubtitleTrack

        SettingColumn(
            titleLabel = LabelStringIds.subtitles,
            items = subtitleTracks,
            selectedItem = selectedSubtitle,
            onItemSelect = { presenter.onEvent(HudAction.TrackAction.SelectSubtitle(it)) },
        )
    }

    @Composable
    private fun renderMetadataOverflow(metadataState: MetadataState) {
        // Arguments are positional: title, label and description fill the first three fields and
        // the last two are passed as null.
        MetadataOverflowContent(
            MetadataOverflowData(
                metadataState.assetTitle,
                metadataState.playerLabel,
                metadataState.assetDescription,
                null,
                null
            )
        )
    }

    //region Dispatch methods
    private fun dispatchMoreInfo() {
        // Requests metadata visibility; Render shows the overflow sheet only once the state
        // reports MetadataOverflow.
        presenter.onEvent(HudAction.SetVisibility.Show)
    }

    private fun dispatchSecondaryItemAction(){
        // Closes the secondary actions sheet, the same action its swipe dismiss and a backdrop tap
        // send.
        presenter.onEvent(HudAction.SecondaryAction.Hide)
    }
    // endregion

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Runs after the base handling and ends the presenter's work; the presenter is not rebuilt
        // afterward.
        presenter.dispose()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun clearOverlays() {}
}
