/*
 * Builds the VOD channel HUD state and routes its user input. Player UI, fullscreen, progress, ad,
 * error and content rating flows are combined into a HudContext and then passed through
 * VodChannelHudUiStateFactory; the result is published through uiStateFlow. Show-controls and
 * gesture-mode calls go into a buffered channel that one coroutine drains in order. Two-finger
 * double taps go to the skip delegate, which receives blockers at construction. The collectors
 * start from init, so they live as long as the assisted scope.
 */
package com.dortano.player.ui.hud.vodchannel

import com.dortano.player.ui.gestures.core.GestureEvent.TwoFingerDoubleTapEvent
import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvent
import com.dortano.player.ui.gestures.doubletap.DoubleTapToSkipEvent.InstantHideEvent
import contentrating.ContentRating
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import playback.session2.PlaybackState

/**
 * A data class, so distinctUntilChanged on the context flow skips emissions whose six fields are
 * all equal.
 */
data class HudContext(
    val visibility: HudVisibilityState,
    val controlsUi: TrickPlayUiState,
    val hud: HudStateUi?,
    val vodChannelState: VodChannelHudState?,
    val isFullscreen: Boolean,
    val playbackProgressState: PlaybackProgressState?,
)

@Suppress("LongParameterList")
@AssistedInject
internal class VodChannelHudPresenterImpl(
    @Assisted private val scope: CoroutineScope,
    @Assisted private val isInFullscreen: StateFlow<Boolean>,
    @Assisted private val onExpand: suspend () -> Unit,
    @Assisted private val onExitFullscreen: suspend () -> Unit,
    @Assisted private val session: PlayerSession,
    @Assisted private val adUiStateFlow: Flow<AdState?>,
    @Assisted private val errorMessageController: VodChannelHudPresenter.ErrorMessageController,
    @Assisted private val reportingDataProvider: ReportingDataProvider,
    @Assisted private val contentRatingFlow: Flow<ContentRating?>,
    @Assisted private val dialogActionHandler: DialogActionHandler,
    @Assisted("playerTimeFlow") private val playerTimeFlow: Flow<Long?>,
    @Assisted("channelId") private val channelId: String,
    @Assisted("title") private val title: String,
    @Assisted("subtitle") private val subtitle: String,
    private val shortFormConfigProvider: ShortFormConfigProvider,
    private val playerUiDelegate: PlayerUiDelegate,
    private val isPlayerContentRatingEnabledUseCase: IsPlayerContentRatingEnabledUseCase,
    private val vodChannelHudUiStateFactory: VodChannelHudUiStateFactory,
    doubleTapToSkipDelegate: DoubleTapToSkipDelegate,
    gestureEvents: Flow<TwoFingerDoubleTapEvent>,
    gestureRouterController: GestureRouterController,
) : VodChannelHudPresenter(),
    DoubleTapToSkipDelegate by doubleTapToSkipDelegate {
    // While this is null, the gesture filter drops nothing, because null?.adState does not equal
    // true.
    private val vodChannelHudState = MutableStateFlow<VodChannelHudState?>(null)
    private var channelProgress = MutableStateFlow<PlaybackProgressState?>(null)
    // BUFFERED lets launched senders return without waiting for the collector. A sender suspends
    // only when the buffer is full.
    private val hudInputChannel = Channel<HudInput>(Channel.BUFFERED)

    // Starts as Empty, so both exposed views have a value before the factory first emits.
    private val uiStateFlow = MutableStateFlow(VodChannelHudUiState.Empty)
    override val hudState: Flow<VodChannelHudUiState> = uiStateFlow
    val hudStateFlow: StateFlow<VodChannelHudUiState?> = uiStateFlow
    val hudTriggerFlow: MutableStateFlow<HudTrigger?> = MutableStateFlow(null)

    // Two-finger double taps are dropped while the channel state reports a playing ad.
    private val filteredGestureEvents =
        gestureEvents.filterNot { vodChannelHudState.value?.adState?.isAdPlaying == true }

    // Each collection runs handleDoubleTapToSkip again. forwardEnabled is read once from the
    // current HUD state at that moment, so a later replay change does not toggle it for that
    // collection.
    val doubleTapToSkipEvents: Flow<DoubleTapToSkipEvent> = channelFlow {
        handleDoubleTapToSkip(
            scope = scope,
            doubleTapEvents = filteredGestureEvents,
            forwardEnabled = !(hudState.firstOrNull()?.isOnReplay ?: false),
            rewindEnabled = true,
            forwardAccessibilityText = null,
            rewindAccessibilityText = null,
            instantHideControls = { send(InstantHideEvent) },
            finalizeUi = { gestureRouterController.onDoubleTap(it) },
            routeEvent = ::send,
        )
    }

    // Chosen once at construction. When the use case is off, flowOf(null) emits a single null, so
    // the combine in observeHudStateUpdates is not left waiting on this input.
    private val playerContentRatingFlow =
        if (isPlayerContentRatingEnabledUseCase()) {
            observePlayerContentRating()
        } else {
            flowOf(null)
        }

    // Properties initialize in declaration order. Every field these calls read is declared above
    // this block, so none of them is still uninitialized here.
    init {
        observeHudInputs(scope)
        observeHudStateUpdates(scope)
        registerDoubleTapToSkipBlockers(gestureRouterController)
    }

    override fun onShowControls() {
        scope.launch {
            hudInputChannel.send(ShowControlsInput)
        }
    }

    override fun onGestureModeChanged(mode: GestureMode?) {
        scope.launch {
            hudInputChannel.send(GestureModeInput(mode))
        }
    }

    // The fullscreen value is read when the coroutine runs, not when the call is made.
    override fun onToggleFullscreen() {
        scope.launch {
            if (isInFullscreen.value) {
                onExitFullscreen()
            } else {
                onExpand()
            }
        }
    }

    private fun observeHudInputs(scope: CoroutineScope) {
        scope.launch {
            // consumeAsFlow can be collected only once, so this loop is the channel's single
            // reader. It handles inputs one at a time, in the order they were sent.
            hudInputChannel.consumeAsFlow().collect { input ->
                when (input) {
                    ShowControlsInput -> onShowControlsUi()
                    is GestureModeInput -> onGestureModeChangedUi(input.mode)
                }
            }
        }
    }

    private fun observeHudStateUpdates(scope: CoroutineScope) {
        scope.launch {
            // combine emits nothing until all four sources have emitted at least once. After that,
            // a change in any one of them rebuilds the UI state.
            combine(
                buildContextFlow().distinctUntilChanged(),
                errorMessageController.errorMessage,
                adUiStateFlow.distinctUntilChanged(),
                playerContentRatingFlow.distinctUntilChanged(),
            ) { context, playerError, adUi, playerContentRating ->
                vodChannelHudUiStateFactory.create(
                    context,
                    playerError,
                    adUi,
                    playerContentRating,
                )
            }
                .distinctUntilChanged()
                .collect { hudState ->
                    uiStateFlow.value = hudState
                }
        }
    }

    // The rating is only shown while the HUD is hidden and playback is running.
    private fun observePlayerContentRating(): Flow<ContentRating> {
        // Example: HUD hidden, state PLAYING, rating R gives R. If the HUD is visible, playback is
        // paused, or the rating is null, the result is None.
        return combine(
            buildContextFlow().map { !it.visibility.isVisible && !it.controlsUi.isVisible },
            session.playbackStateFlow.map { it == PlaybackState.PLAYING },
            contentRatingFlow,
        ) { isHudHidden, isPlaying, contentRating ->
            contentRating?.takeIf { isHudHidden && isPlaying } ?: ContentRating.None
        }
            .onStart { emit(ContentRating.None) }
    }

    private fun buildContextFlow(): Flow<HudContext> {
        // Each call builds a new combine, so each caller collects the upstream flows separately.
        // The hidden check below therefore runs once per collector for each emission.
        return combine(
            playerUiDelegate.elapsedHideHudStateFlow,
            vodChannelHudState,
            playerUiDelegate.hudStateFlow,
            isInFullscreen,
            channelProgress,
        ) { hud, vodChannelState, trickPlayState, isFullscreen, playbackProgress ->
            if (trickPlayState.visibility == HudVisibilityState.HIDDEN) {
                updateHudTrigger(null)
            }
            HudContext(
                visibility = hud.visibility,
                controlsUi = hud.controlsUi,
                hud = trickPlayState,
                vodChannelState = vodChannelState,
                isFullscreen = isFullscreen,
                playbackProgressState = playbackProgress,
            )
        }
    }

    private fun registerDoubleTapToSkipBlockers(
        gestureRouterController: GestureRouterController,
    ) {
        // Unblocks the gesture before registering the blockers, so the blockers decide every later
        // tap.
        gestureRouterController.unblockGesture(GestureType.TWO_FINGER_DOUBLE_TAP)
        registerDoubleTapBlockers(
            controller = gestureRouterController,
            adBlocker = { hudState.firstOrNull()?.let { hud -> hud.hud?.let { !(it.isAdPlaying) } != false } != false },
            replayBlocker = { session.playbackStateFlow.firstOrNull() == PlaybackState.COMPLETE },
        )
    }

    private fun updateHudTrigger(trigger: HudTrigger?) {
        hudTriggerFlow.value = trigger
    }

    // Sealed, so the when in observeHudInputs must list every input type.
    private sealed interface HudInput
    private data object ShowControlsInput : HudInput
    private data class GestureModeInput(val mode: GestureMode?) : HudInput
}
