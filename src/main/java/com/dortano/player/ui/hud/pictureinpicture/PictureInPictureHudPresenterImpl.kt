/*
 * Presents the picture-in-picture HUD. It merges player status, ad-break events and ad position
 * into one state flow, and turns PiP action clicks into pause, resume and skip commands.
 * Construction starts two collectors in a private scope: one for PiP click actions, and one that
 * offers the next queued VOD item as a binge session. Repeated skips in one direction grow by 10 s
 * per press, and seeks are debounced so only the last press of a burst seeks. release() cancels
 * that scope, which ends the collectors and any pending seek.
 */
package com.dortano.player.ui.hud.pictureinpicture

import ads.model2.AdBreakEvent
import ads.model2.AdBreakPositionType
import ads.AdBreakPositionProvider
import ads.AdPlaybackProvider
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.coroutines.startWithNull
import com.dortano.core.network.usecase.IsNetworkConnectedUseCase
import com.dortano.feature.pictureinpicture.usecase.PictureInPictureClickEventsUseCase
import com.dortano.player.analytics.control.PauseControlClickedEventUseCase
import com.dortano.player.analytics.control.PlayControlClickedEventUseCase
import com.dortano.player.analytics.control.SendFf10secControlClickedEventUseCase
import com.dortano.player.analytics.control.SendRw10secControlClickedEventUseCase
import com.dortano.player.legacy.model.session.CorePlaybackType
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.legacy.usecase.binge.vod.FetchVodBingeQueuedItemUseCase
import com.dortano.player.model.ad.CoreAdBreakPosition
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.player.ui.hud.pictureinpicture.helpers.LinearRewindHelper
import com.dortano.player.usecase.GetBooleanUseCase
import com.dortano.player.usecase.GetLongUseCase
import com.dortano.player.usecase.PlayerBooleanUseCase
import com.dortano.player.usecase.PlayerEventUseCase
import com.dortano.player.usecase.ResetPlayerUseCase
import com.dortano.player.usecase.ResumeUseCase
import com.dortano.ui.playbackcomponents.addisclaimer.AdCountDownDisclaimerState
import com.dortano.ui.playbackcomponents.countdown.CountDownState
import app.features.FeatureFlags
import player.controls.SessionStatusChecker
import player.pip.PictureInPictureAction
import playback.session2.PlaybackState
import playback.session.PlaySessionUseCase
import playback.SeekPlaybackUseCase
import app.features.FeatureFlag2
import app.nextup.NextUp
import player.session.CoreSessionItemSink
import player.session.CoreSessionItemSource
import kotlin.math.roundToLong
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

@SuppressWarnings("LargeClass", "TooManyFunctions")
internal class PictureInPictureHudPresenterImpl(
    private val featuresFlags: FeatureFlags,
    private val dispatcherProvider: DispatcherProvider,
    private val observeSessionStatusUseCase: PlayerEventUseCase,
    private val observeAdBreakPositionUseCase: AdBreakPositionProvider,
    private val observeAdBreakSessionStatusUseCase: AdPlaybackProvider,
    private val getPlaybackCurrentTimeUseCase: GetLongUseCase,
    private val seekPlaybackUseCase: SeekPlaybackUseCase,
    private val sendRw10secControlClickedEventUseCase: SendRw10secControlClickedEventUseCase,
    private val sendFf10secControlClickedEventUseCase: SendFf10secControlClickedEventUseCase,
    private val isPlaybackSessionActiveUseCase: GetBooleanUseCase,
    private val resumePlaybackUseCase: ResumeUseCase,
    private val sendPlayControlClickedEventUseCase: PlayControlClickedEventUseCase,
    private val pausePlaybackUseCase: ResetPlayerUseCase,
    private val sendPauseControlClickedEventUseCase: PauseControlClickedEventUseCase,
    private val observePictureInPictureClickEventUseCase: PictureInPictureClickEventsUseCase,
    private val hudLoadingEvaluator: SessionStatusChecker,
    private val canHudShowControlsUseCase: PlayerBooleanUseCase,
    private val getCurrentCoreSessionItemUseCase: CoreSessionItemSource,
    private val linearRewindHelper: LinearRewindHelper,
    private val observeSessionItemUseCase: CoreSessionItemSink,
    private val isNetworkConnectedUseCase: IsNetworkConnectedUseCase,
    private val fetchVodBingeQueuedItemUseCase: FetchVodBingeQueuedItemUseCase,
    private val offerToStartPlayerSessionUseCase: PlaySessionUseCase,

    ) : PictureInPictureHudPresenter {
    // SupervisorJob keeps a failing child, such as one seek, from cancelling its siblings like the
    // click listener. Most launches override the io dispatcher with their own.
    private val coroutineScope = CoroutineScope(SupervisorJob() + dispatcherProvider.io())
    private val seekingState = MutableStateFlow(false)
    // The seek waiting out its debounce delay; seekTo cancels and replaces it under the class
    // monitor.
    private var activeSeekJob: Job? = null
    // Multipliers of 10 000 ms for the next rewind or forward skip; they start at 1 and are set
    // back to 1 after a seek fires or when the opposite direction is pressed.
    private var rewindSkipCount = 1
    private var forwardSkipCount = 1

    // Both collectors start here, before any caller reads state, and run until release().
    init {
        launchPictureInPictureActionClickListener()
        observeSessionAndNetwork()
    }

    // Each read builds a new cold flow, so every collector subscribes to the upstreams on its own.
    // combine waits for a first value from all three sources; the disclaimer source starts with
    // null so that wait is short.
    override val state: Flow<PictureInPictureHudState>
        get() {
            val pictureInPictureHudState = combine(
                observeButtonsState(),
                observeAdDisclaimer(),
                observeSessionStatusUseCase().map { playbackState ->
                    hudLoadingEvaluator.isBuffering(playbackState)
                },
                ::PictureInPictureHudState
            ).flowOn(dispatcherProvider.default())

            return pictureInPictureHudState
        }

    // Cancelling is final: later clicks are ignored and the scope cannot launch again. Flows
    // already obtained from state are collected by the caller and are not stopped here.
    override fun release() {
        coroutineScope.cancel()
    }

    // Tags a queued item as a binge start. The when covers the three CoreSessionItem subtypes, so
    // a new subtype needs a branch here.
    private fun withPlaybackOrigin(item: CoreSessionItem): CoreSessionItem =
        when (item) {
            is CoreSessionItem.CoreOvpSessionItem ->
                item.copy(origin = PlaybackOrigin.Binge)

            is CoreSessionItem.CoreDownloadSessionItem ->
                item.copy(origin = PlaybackOrigin.Binge)

            is CoreSessionItem.CoreRawSessionItem ->
                item.copy(origin = PlaybackOrigin.Binge)
        }

    // Returns the current count times 10 000 and then increments it. Three quick presses give 10
    // 000, 20 000 and 30 000 ms. Each press adds that to the unchanged current position, because
    // the earlier seeks were cancelled, so the final seek lands 30 s ahead.
    @SuppressWarnings("MagicNumber")
    @Synchronized
    private fun nextForwardSkipCount(): Int {
        val result = forwardSkipCount
        forwardSkipCount++
        return result * 10000
    }

    // Mirror of the forward counter for rewinds: after two quick presses the second yields 20 000
    // ms back from the current position.
    @SuppressWarnings("MagicNumber")
    @Synchronized
    private fun nextRewindSkipCount(): Int {
        val result = rewindSkipCount
        rewindSkipCount++
        return result * 10000
    }


    // Visibility depends on playback type. Linear always hides the countdown. Sle shows it only
    // for a pre-roll AdBreakStart. Any other type, including no current session item, shows it on
    // any ad-break start.
    private fun buildCountdownState(
        adBreakPosition: CoreAdBreakPosition?,
        adBreakStatus: AdBreakEvent,
    ): CountDownState {
        val visibility =
            when (getCurrentCoreSessionItemUseCase()?.playbackType) {
                CorePlaybackType.Linear ->
                    CountDownState.Visibility.Hidden(false)

                CorePlaybackType.Sle ->
                    if (adBreakStatus is AdBreakEvent.AdBreakStart &&
                        adBreakStatus.adBreakPositionType == AdBreakPositionType.PreRoll
                    ) {
                        CountDownState.Visibility.Visible(false)
                    } else {
                        CountDownState.Visibility.Hidden(false)
                    }

                else ->
                    if (adBreakStatus.isAdBreakStart) {
                        CountDownState.Visibility.Visible(false)
                    } else {
                        CountDownState.Visibility.Hidden(false)
                    }
            }

        // With no position, or a current duration of 0, the default CountDownState is used.
        // Otherwise times are truncated to whole seconds: current 12 600 ms and total 30 000 ms
        // give progress 12 s, totalTime 30 s and progressPercent 0.42.
        val adState: CountDownState =
            adBreakPosition?.takeIf { it.currentDuration > 0L }?.let {
                val currentDuration = it.currentDuration.toFloat()
                val totalDuration = it.totalDuration.toFloat()
                CountDownState(
                    visibility = visibility,
                    totalTime = totalDuration.roundToLong().milliseconds.inWholeSeconds.seconds,
                    progress = currentDuration.roundToLong().milliseconds.inWholeSeconds.seconds,
                    progressPercent = currentDuration / totalDuration,
                )
            } ?: CountDownState()

        return adState
    }

    // Maps each PiP action to its handler on the default dispatcher. The handlers return quickly
    // because their heavier work is launched in coroutineScope.
    private fun launchPictureInPictureActionClickListener() {
        observePictureInPictureClickEventUseCase()
            .onEach {
                when (it) {
                    PictureInPictureAction.PAUSE -> pausePlayback()
                    PictureInPictureAction.RESUME -> resumePlayback()
                    PictureInPictureAction.REWIND -> skipRewind()
                    PictureInPictureAction.FAST_FORWARD -> skipForward()
                }
            }
            .flowOn(dispatcherProvider.default())
            .launchIn(coroutineScope)
    }

    // Offers a binge session when the current session is VOD, the network is connected and any of
    // the three binge flags is on. The flags are read again on each combined emission.
    private fun observeSessionAndNetwork() {
        // upstream #1 : session changed
        val sessionUpstream =
            observeSessionItemUseCase()
                .filterNotNull()
                .distinctUntilChanged()

        // upstream #2 : network connectivity status
        val networkUpstream = isNetworkConnectedUseCase()

        // Only true results reach mapLatest, so a network drop or a non-VOD session does not
        // cancel a fetch already running. A new true result, such as the network coming back or a
        // new session, cancels that fetch and starts another.
        combine(
            sessionUpstream.map { session -> session.playbackType == CorePlaybackType.Vod },
            networkUpstream,
            ::Pair
        )
            .map { (isVod, hasNetwork) -> isVod && hasNetwork && featuresFlags.isAnyEnabled(FeatureFlag2.PictureInPictureBingeMovies, FeatureFlag2.PictureInPictureBingeSeries, FeatureFlag2.PictureInPictureBingeEpisodes) }
            .filter { it }
            .mapLatest {
                // queue up the next VOD item and offer it as a binge session
                val queuedItem = (fetchVodBingeQueuedItemUseCase.fetch(tryLocalFirst = true, fallbackToRemoteIfNetworkIsConnected = true)
                    .getOrNull() as? NextUp.Item)?.coreSessionItem ?: return@mapLatest
                // Offers the session rather than starting it directly, with the origin rewritten
                // to Binge.
                offerToStartPlayerSessionUseCase(PlaySessionUseCase.Params(withPlaybackOrigin(queuedItem)))
            }
            .flowOn(dispatcherProvider.main())
            .launchIn(coroutineScope)
    }

    // Drops ad events that arrive while the player is rebuffering. transformLatest takes the first
    // status value at each event, and a newer event cancels a check still waiting.
    private fun observeAdBreakStatus(): Flow<AdBreakEvent> {
        val adBreakEvents = observeAdBreakSessionStatusUseCase()
        val isNotBuffering = observeSessionStatusUseCase().map { playerState ->
            playerState != PlaybackState.REBUFFERING
        }
        return adBreakEvents.transformLatest { adBreakEvent ->
            if (isNotBuffering.first()) {
                emit(adBreakEvent)
            }
        }
    }

    // flatMapLatest resubscribes to ad positions on every ad event, so each position is paired
    // with the latest event. startWithNull lets state emit before any ad occurs.
    private fun observeAdDisclaimer(): Flow<AdCountDownDisclaimerState?> {
        val adBreakPositions = observeAdBreakStatus().flatMapLatest { adBreakEvent ->
            observeAdBreakPositionUseCase().map { position -> position to adBreakEvent }
        }
        return adBreakPositions
            .map { (position, adBreakEvent) ->
                AdCountDownDisclaimerState(countDownState = buildCountdownState(position, adBreakEvent))
            }
            .startWithNull()
            .flowOn(dispatcherProvider.default())
    }

    // Pause shows only while PLAYING and resume only while PAUSED. RW/FF hide when finished, while
    // waiting for content, during an ad break, or when controls are not allowed.
    // canHudShowControlsUseCase is polled on each emission, not observed, so a change there shows
    // only after the next status or ad change.
    @SuppressWarnings("SwallowedException")
    private fun observeButtonsState(): Flow<PictureInPictureButtonsState> {
        val playbackStates = observeSessionStatusUseCase().distinctUntilChanged()

        // True from AdBreakStart until AdBreakEnd; distinctUntilChanged drops repeats.
        val hasAdBreak =
            observeAdBreakSessionStatusUseCase().mapLatest { adBreakState ->
                // Hiding rewind, fast forward buttons while an ad break is running
                when (adBreakState) {
                    is AdBreakEvent.AdBreakStart -> true
                    is AdBreakEvent.AdBreakEnd -> false
                }
            }.distinctUntilChanged()

        return combine(
            playbackStates,
            hasAdBreak
        ) { playbackState, adBreakEvent ->
            val canShowControls = canHudShowControlsUseCase()
            PictureInPictureButtonsState(
                isShowingPause = playbackState == PlaybackState.PLAYING && canShowControls,
                isShowingResume = playbackState == PlaybackState.PAUSED && canShowControls,
                isShowingRwFf = playbackState != PlaybackState.FINISHED &&
                    !playbackState.isWaitingForContent() &&
                    !adBreakEvent &&
                    canShowControls
            )
        }.flowOn(dispatcherProvider.default())
            .distinctUntilChanged()
    }

    // The analytics event runs asynchronously on main, while the pause itself runs at once on the
    // calling thread. The two are not ordered against each other.
    private fun pausePlayback() {
        coroutineScope.launch(dispatcherProvider.main()) {
            sendPauseControlClickedEventUseCase(
                PauseControlClickedEventUseCase.Params(isClick = true)
            )
        }
        pausePlaybackUseCase()
    }

    // Called only after a debounced seek fires, so the next burst of presses starts again from 10
    // s.
    private fun resetSkipCounters() {
        resetRewindSkipCount()
        resetForwardSkipCount()
    }

    @Synchronized
    private fun resetForwardSkipCount() {
        forwardSkipCount = 1
    }

    @Synchronized
    private fun resetRewindSkipCount() {
        rewindSkipCount = 1
    }

    private fun resumePlayback() {
        coroutineScope.launch(dispatcherProvider.main()) {
            sendPlayControlClickedEventUseCase(
                PlayControlClickedEventUseCase.Params(isClick = true)
            )
        }

        resumePlaybackUseCase()
    }

    // Debounce: a new call within 350 ms cancels the earlier job before it seeks. After the wait
    // the counters reset, the seek runs, and playback resumes, so a skip while paused also resumes
    // playback.
    @Synchronized
    private fun seekTo(positionInMilliseconds: Long) {
        activeSeekJob?.cancel()
        activeSeekJob = coroutineScope.launch(dispatcherProvider.default()) {
            delay(350)
            resetSkipCounters()
            val seekParamState = SeekPlaybackUseCase.Params(positionInMilliseconds)
            seekPlaybackUseCase(seekParamState)
            resumePlaybackUseCase()
        }
    }

    // Resetting the rewind counter first makes a change of direction start rewinding again at 10
    // s. Nothing is sought if no session is active or the current time is null.
    private fun skipForward() {
        resetRewindSkipCount()
        coroutineScope.launch(dispatcherProvider.main()) {
            sendFf10secControlClickedEventUseCase()
        }
        coroutineScope.launch(dispatcherProvider.default()) {
            if (!isPlaybackSessionActiveUseCase().first()) {
                return@launch
            }
            val currentPositionInMilliseconds =
                getPlaybackCurrentTimeUseCase().first() ?: return@launch
            seekTo(currentPositionInMilliseconds + nextForwardSkipCount())
        }
    }

    @SuppressWarnings("ReturnCount")
    private fun skipRewind() {
        resetForwardSkipCount()
        coroutineScope.launch(dispatcherProvider.main()) {
            sendRw10secControlClickedEventUseCase()
        }
        coroutineScope.launch(dispatcherProvider.default()) {
            if (!isPlaybackSessionActiveUseCase().first()) {
                return@launch
            }
            val currentTime: Long = getPlaybackCurrentTimeUseCase().first() ?: return@launch
            val currentCoreSessionItem = getCurrentCoreSessionItemUseCase()
            // The counter advances only here, after both early returns, so presses with no active
            // session or time do not enlarge later skips.
            val newTime = currentTime - nextRewindSkipCount()

            val newAlignedTime =
                if (currentCoreSessionItem?.playbackType == CorePlaybackType.Linear) {
                    linearRewindHelper.calculateRewindTo(newTime)
                } else {
                    newTime
                }

            seekTo(newAlignedTime)
        }
    }

    companion object
}
