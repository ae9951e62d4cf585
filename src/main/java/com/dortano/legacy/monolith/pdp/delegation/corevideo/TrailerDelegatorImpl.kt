/*
 * Drives a product page's trailer by keeping the fetched trailer and routing each PdpVideoPlayback
 * call to an injected player use case, the trailer player or the shared page state flow. loadAsset
 * fetches the trailer and hands it to PlayTrailer, and pause later restarts it with autoplay
 * forced. Three mutable fields carry state between calls: trailerSession gates pause, prepare and
 * resume; playing is written by resume and pause and read by unmute; trailerTimeRequired is
 * cleared by prepare, reset by release and read by mute. Dagger assisted injection supplies the
 * per-page state, arguments and scope.
 */
package com.dortano.legacy.monolith.pdp.delegation.corevideo

import app.pdp2.PdpStateDelegation
import app.playback.toggle
import app.trailers.TrailerItem
import com.dortano.player.controllers.AudioController
import com.selnelix.domain.pdp.entity.ItemBasicDetails
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.legacy.monolith.pdp.AssetPlayer
import com.dortano.legacy.monolith.pdp.AssetToPlay
import com.dortano.legacy.monolith.pdp.PdpContent
import com.dortano.legacy.monolith.pdp.delegation.corevideo.actions.GetTrailer
import com.dortano.legacy.monolith.pdp.delegation.corevideo.actions.PlayTrailer
import com.dortano.legacy.monolith.pdp.delegation.corevideo.actions.TrailerStatusSource
import com.dortano.legacy.monolith.pdp.viewmodel.PdpState
import com.dortano.player.usecase.GetLongUseCase
import com.dortano.player.usecase.PlayerEventUseCase
import com.dortano.player.usecase.ResetPlayerUseCase
import com.dortano.player.usecase.ResumeUseCase
import com.dortano.player.usecase.SkipUseCase
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import playback.session2.PlaybackState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class TrailerDelegatorImpl @AssistedInject constructor(
    private val pdpPlayerStatusHandler: AssetPlayer,
    private val getPlaybackCurrentTimeUseCase: GetLongUseCase,
    private val endSessionUseCase: SkipUseCase,
    private val resumePlaybackUseCase: ResumeUseCase,
    private val pausePlaybackUseCase: ResetPlayerUseCase,
    private val getCurrentSessionStatusUseCase: PlayerEventUseCase,
    private val dispatcherProvider: DispatcherProvider,
    private val playTrailerAction: PlayTrailer,
    private val trailerAudioController: AudioController,
    private val getTrailer: GetTrailer,
    private val sessionStatusHandler: TrailerStatusSource,
    @Assisted private val state: PdpStateDelegation,
    @Assisted private val pdpArgs: PdpContent,
    @Assisted private val viewModelScope: CoroutineScope
) : PdpVideoPlayback {

    /**
     * Once true, the next unmute() calls the resume use case; it is never reset to false except by
     * resume() finding the session paused.
     */
    private var playing = false
    /**
     * Null until loadAsset assigns it, and pause, prepare and resume return early while it is
     * null.
     */
    private var trailerSession: TrailerItem? = null
    /**
     * Starts true; while true, mute() seeks to the current playback time, otherwise to 0.
     */
    private var trailerTimeRequired = true

    /**
     * The getter builds a new flow from the current page state on every access, so each read gives
     * a separate flow.
     */
    override val errorFlow: Flow<PlaybackState> get() =
        sessionStatusHandler.observeStatus(state.pdpState)

    override val playbackStateFlow: Flow<AssetToPlay> get() =
        pdpPlayerStatusHandler.observeEvents()

    override fun stop() =
        state.pdpState.updateTrailerState { withTrailerInactive() }

    override fun play() =
        state.pdpState.updateTrailerState { withTrailerActive() }

    override suspend fun loadAsset(asset: ItemBasicDetails) {
        trailerSession = getTrailer(asset)
        // Autoplay only when no start position was requested
        val startAutomatically = pdpArgs.startPositionMillis <= 0L
        startTrailerPlayback(false, startAutomatically)
    }

    override suspend fun prepare() {
        // The work is launched, so prepare() returns without waiting for the session to end, and
        // the later steps run only after endSessionUseCase finishes.
        viewModelScope.launch {
            endSessionUseCase()
            trailerTimeRequired = false
            if (trailerSession == null) return@launch
            state.pdpState.updateTrailerState {
                copy(
                    isBackgroundImageVisible = true,
                    isRestartButtonVisible = !isRestartButtonVisible
                )
            }
        }
    }

    override fun mute() {
        // Runs on the main dispatcher, and the handler is cleared before the seek.
        viewModelScope.launch(dispatcherProvider.main()) {
            pdpPlayerStatusHandler.clear()
            val time = if (trailerTimeRequired) {
                // first() takes one emission, e.g. 42000 gives seekTo(42000); after prepare() and
                // before release(), the seek goes to 0.
                getPlaybackCurrentTimeUseCase.invoke().first()
            } else 0L
            pdpPlayerStatusHandler.seekTo(time)
        }
    }

    override fun release() {
        trailerTimeRequired = true
    }

    override fun pause() {
        viewModelScope.launch {
            if (trailerSession == null) return@launch
            playing = true
            pdpPlayerStatusHandler.clear()
            state.pdpState.updateTrailerState { copy(isRestartButtonVisible = false) }
            // Autoplay is forced and startAutomatically takes its default of true, so the page's
            // start position is ignored here.
            startTrailerPlayback(true)
        }
    }

    override suspend fun resume() {
        // Records whether playback was running before the pause, so unmute() resumes only a
        // trailer this call paused, not one the user had already paused. A page with no trailer has
        // no session to pause (the status read would wait for the next session's, the player
        // screen's that this page starts, and pause it).
        if (trailerSession == null) return
        // first() suspends until a status arrives; every state other than PAUSED counts as
        // playing.
        playing = getCurrentSessionStatusUseCase().first() != PlaybackState.PAUSED
        if (playing) pausePlaybackUseCase()
    }

    override fun seekToStart() {
        // Flips the controller's current audio state by reading its value and writing back the
        // toggled one.
        trailerAudioController.setState(trailerAudioController.state.value.toggle())
    }

    override fun unmute() {
        // Does nothing when resume() found the trailer paused or has not yet run.
        if (playing) resumePlaybackUseCase()
    }

    private fun MutableStateFlow<PdpState>.updateTrailerState(reducer: PdpState.TrailerState.() -> PdpState.TrailerState) {
        // MutableStateFlow.update retries on concurrent writes, so the reducer may run more than
        // once and must stay free of side effects.
        update { pdpState -> pdpState.copy(trailerState = pdpState.trailerState.reducer()) }
    }

    private fun PdpState.TrailerState.withTrailerActive() =
        copy(
            isBackgroundImageVisible = true,
            isRestartButtonVisible = true,
            isMuteButtonVisible = false,
            talviTiaError = false
        )

    /**
     * Same as the active state except the restart button is hidden and talviTiaError is set
     * to true.
     */
    private fun PdpState.TrailerState.withTrailerInactive() =
        copy(
            isBackgroundImageVisible = true,
            isRestartButtonVisible = false,
            isMuteButtonVisible = false,
            talviTiaError = true
        )

    /**
     * Shared by loadAsset and pause; it passes the current trailerSession, page arguments and
     * shared state flow to PlayTrailer.
     */
    private suspend fun startTrailerPlayback(
        forceAutoPlay: Boolean,
        startAutomatically: Boolean = true
    ) =
        playTrailerAction(
            trailerItem = trailerSession,
            forceAutoPlay = forceAutoPlay,
            pdpArgs = pdpArgs,
            pdpState = state.pdpState,
            pdpPlayerStatusHandler = pdpPlayerStatusHandler,
            startAutomatically = startAutomatically
        )

    /**
     * The caller supplies the page state, arguments and scope, and Dagger provides all other
     * dependencies.
     */
    @AssistedFactory
    fun interface Factory {
        fun create(
            state: PdpStateDelegation,
            pdpArgs: PdpContent,
            viewModelScope: CoroutineScope
        ): TrailerDelegatorImpl
    }
}
