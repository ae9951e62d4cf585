/*
 * Drives the channels screen: it reports its analytics location, then folds several manager and
 * use-case flows (access state, access messages, player state, playback state, and a playback HUD
 * built from session status plus mute state) into one ChannelsUiState through reduce. Each
 * collector is started with launchWhileVisible. Channel data is observed only after localization
 * is resolved and the data and playback managers are initialized, so guide state is never built
 * before that setup. UI events arrive through handleEvent, and ViewEvents are forwarded to a
 * suspend handler. A failed channel load shows one persistent notification with retry and home
 * actions, and onCleared releases the managers.
 */
package com.dortano.feature.channels.ui

import guide.ChannelGuideStateFactory
import com.dortano.analytics.api.LocationListener
import com.dortano.analytics.bramevan.ImpressionSubmitter
import app.report.ErrorReport
import app.ui.events.ViewEvent
import collections.cta.CollectionsCtaSetUiModel
import com.dortano.feature.channels.LorbeRioPendingImpression
import com.dortano.feature.channels.analytics.ChannelsAnalyticsDefault
import com.dortano.feature.channels.ui.managers.ChannelsAccessManager
import com.dortano.feature.channels.ui.managers.ChannelsDataManager
import com.dortano.feature.channels.ui.player.ChannelsPlaybackController
import com.dortano.feature.channels.ui.player.ChannelsPlayerManager
import com.dortano.feature.inappnotifications.InAppNotification
import inappnotifications.NotificationController
import logging.Log2
import playback.PlaybackStatus
import playback.session2.PlaybackState
import com.dortano.player.analytics.control.SendSkipRecapControlClickEventUseCase
import com.dortano.player.usecase.PlayerEventUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.DataState
import com.dortano.ui.labels.LabelStringIds
import java.time.Clock
import kotlinx.coroutines.flow.combine
import app.player.mute.IsMutedPlaybackUseCase
import app.player.mute.ObserveMutedPlaybackUseCase
import app.player.mute.ToggleMutePlaybackUseCase

internal class ChannelsViewModel(
    private val analyticsLocationTracker: LocationListener<ChannelsAnalyticsDefault>,
    private val impressionTracker: ImpressionSubmitter,
    private val clock: Clock,
    private val accessManager: ChannelsAccessManager,
    private val channelsDataManager: ChannelsDataManager,
    val playerManager: ChannelsPlayerManager,
    private val playbackManager: ChannelsPlaybackController,
    private val inAppNotificationEvents: NotificationController,
    private val observeSessionStatusUseCase: PlayerEventUseCase,
    private val observeMutePlaybackUseCase: ObserveMutedPlaybackUseCase,
    private val toggleMutePlaybackUseCase: ToggleMutePlaybackUseCase,
    private val isMutedPlaybackUseCase: IsMutedPlaybackUseCase,
    private val sendSoundControlClickedEventUseCase: SendSkipRecapControlClickEventUseCase,
) : BaseViewModel<ChannelsUiState, LorbeRioEventContract, ChannelsEvent>(
    initialState = ChannelsUiState.empty
) {

    // Keeps the load error notification from being shown again until the data recovers.
    private var errorShown = false

    /**
     * Order matters here: the location is reported first, and the collectors start before
     * localization resolves, while data observation waits inside
     * resolveLocalizationThenInitialize.
     */
    init {
        analyticsLocationTracker.onLocation(ChannelsAnalyticsDefault)

        observeAccessState()
        observeNotificationOverlay()
        observePlayerState()
        observePlaybackState()
        observePlaybackHudState()

        resolveLocalizationThenInitialize()
    }

    companion object {}

    /**
     * A LorbeRioEvent wraps a ViewEvent and is handled in a coroutine because processEvent
     * suspends; every other case is handled synchronously, and chromecast clicks are dropped.
     */
    override fun handleEvent(event: LorbeRioEventContract, currentState: ChannelsUiState) {
        when (event) {
            is LorbeRioEventContract.LorbeRioEvent -> launch { processEvent(event.event) }
            is LorbeRioEventContract.Impression -> onImpression(event)
            is LorbeRioEventContract.CtaClick -> handleCtaClick(event.cta)
            is LorbeRioEventContract.ChromecastClick -> ignoreEvent()
            is LorbeRioEventContract.FullscreenClick -> startPlayer()
            is LorbeRioEventContract.PlayPauseClick -> pausePlayback()
            is LorbeRioEventContract.SoundClick -> onSoundClick()
        }
    }

    private fun ignoreEvent() = Unit

    private fun handleCtaClick(type: CollectionsCtaSetUiModel.Type) {
        Log2.debug(tag = "ChannelsViewModel") { "CtaClick: $type" }
    }

    /**
     * The data, player and playback managers are released only after the base class cleanup has
     * run.
     */
    override fun onCleared() {
        super.onCleared()
        channelsDataManager.release()
        playerManager.clear()
        playbackManager.clear()
    }

    private fun startPlayer() {
        playerManager.toggleFullscreen()
    }

    /**
     * The pending impression takes its tile id, grid row and column, tile index and service key
     * from the event, and three of its slots are always null. It is enqueued inside
     * launchWhileVisible.
     */
    private fun onImpression(event: LorbeRioEventContract.Impression) {
        launchWhileVisible {
            impressionTracker.enqueuePendingImpression(
                LorbeRioPendingImpression(
                    event.tileId,
                    null,
                    event.gridRowIndex,
                    event.gridColumnIndex,
                    event.tileIndex,
                    event.serviceKey,
                    null,
                    null,
                )
            )
        }
    }

    private fun pausePlayback() {
        playbackManager.release()
    }

    /**
     * A channel click selects by service key alone, while a program click also passes the program
     * id as scheduleItemId. ViewEvent.Impression is rewrapped as a contract Impression so both
     * impression paths share onImpression. The remaining event types are only logged.
     */
    private suspend fun processEvent(event: ViewEvent) {
        when (event) {
            is ViewEvent.ChannelClick ->
                channelsDataManager.selectChannel(event.channel.serviceKey)

            is ViewEvent.ProgramClick ->
                channelsDataManager.selectChannel(
                    serviceKey = event.channel.serviceKey,
                    scheduleItemId = event.program.id
                )

            is ViewEvent.SectionClick ->
                Log2.debug(tag = "ChannelsViewModel") { "Section clicked: ${event.sectionId}" }

            is ViewEvent.CtaClick ->
                handleCtaClick(event.type)

            is ViewEvent.Impression ->
                onImpression(
                    LorbeRioEventContract.Impression(
                        tileId = event.tileId,
                        gridRowIndex = event.gridRowIndex,
                        gridColumnIndex = event.gridColumnIndex,
                        tileIndex = event.tileIndex,
                        serviceKey = event.serviceKey
                    )
                )

            is ViewEvent.ProgramBarVisibility,
            is ViewEvent.SectionsOnTop,
            is ViewEvent.SectionScroll,
            is ViewEvent.SectionAutoScrollStateChange ->
                Log2.debug(tag = "ChannelsViewModel") { "LorbeRioEvent: $event" }
        }
    }

    /**
     * Feeds isPlaybackInitialized in the HUD. For example PAUSED gives true, and any state outside
     * the four listed gives false.
     */
    private fun isActiveState(state: PlaybackState) = when (state) {
        PlaybackState.PAUSED,
        PlaybackState.PLAYING,
        PlaybackState.REBUFFERING,
        PlaybackState.SEEKING -> true

        else -> false
    }

    private fun observeAccessState() {
        launchWhileVisible {
            accessManager.getState().collect { offerState ->
                reduce { copy(accessState = offerState) }
            }
        }
    }

    /**
     * For every emission this gates the error notification, rebuilds the guide state and writes
     * channelsData together with lorbeRioState in a single reduce.
     */
    private fun observeDataManager() {
        launchWhileVisible {
            channelsDataManager.observeState().collect { dataManagerState ->
                Log2.debug(tag = "ChannelsViewModel") {
                    "DataManager state updated: channelsData=${dataManagerState.channelsData}, sections=${dataManagerState.sections.size}"
                }

                // The errorShown gate works like this: the sequence Failure, Failure, Loading,
                // Failure shows the notification twice, on the first and fourth emission, because
                // only a Loading, Uninitialized or Success state re-arms it.
                when (dataManagerState.channelsData) {
                    is DataState.Failure -> {
                        if (!errorShown) {
                            showLoadError(dataManagerState.channelsData.error)
                            errorShown = true
                        }
                    }

                    is DataState.Loading, DataState.Uninitialized -> {
                        errorShown = false
                    }

                    is DataState.Success -> {
                        errorShown = false
                    }
                }

                // The guide state is rebuilt from the full data manager state and the injected
                // clock on every emission, including loading and failure states.
                val guideState = ChannelGuideStateFactory.build(dataManagerState, clock)
                reduce {
                    copy(
                        channelsData = dataManagerState.channelsData,
                        lorbeRioState = guideState,
                    )
                }
            }
        }
    }

    /**
     * Messages overwrite the same notification field that observePlaybackState writes, so
     * whichever collector emits last decides what is shown.
     */
    private fun observeNotificationOverlay() {
        launchWhileVisible {
            accessManager.getMessages().collect { messages ->
                reduce { copy(notification = messages) }
            }
        }
    }

    private fun observePlaybackHudState() {
        launchWhileVisible {
            // combine emits only after both flows have produced a value, and then again on each
            // later value from either flow, pairing the latest session status with the latest mute
            // flag.
            combine(
                observeSessionStatusUseCase(),
                observeMutePlaybackUseCase()
            ) { sessionStatus, isMuted ->
                val isPlaybackInitialized = isActiveState(sessionStatus)
                Log2.debug(tag = "ChannelsViewModel") {
                    "Session status: $sessionStatus, isPlaybackInitialized: $isPlaybackInitialized, isMuted: $isMuted"
                }
                isPlaybackInitialized to isMuted
            }.collect { (isPlaybackInitialized, isMuted) ->
                reduce {
                    // Only the two HUD fields are replaced. Copying the existing playerHudState
                    // keeps any other HUD fields as they were.
                    copy(
                        playerHudState = playerHudState.copy(
                            isPlaybackInitialized = isPlaybackInitialized,
                            isMute = isMuted,
                        )
                    )
                }
            }
        }
    }

    private fun observePlaybackState() {
        launchWhileVisible {
            // A Fatal error status is turned into a CtaNotification built from its mobile and
            // tablet backgrounds and its text. Any other status yields null.
            playbackManager.state.collect { playbackState ->
                val notification = (playbackState.status as? PlaybackStatus.ErrorStatus.Fatal)
                    ?.let { CtaNotificationEvent.CtaNotification(it.backgroundMobile, it.backgroundTablet, it.text) }

                // When there is no fatal notification, the current notification is kept rather
                // than cleared, so an earlier fatal or access message stays until another write
                // replaces it.
                reduce {
                    copy(
                        playbackState = playbackState,
                        notification = notification ?: this.notification
                    )
                }
            }
        }
    }

    private fun observePlayerState() {
        launchWhileVisible {
            playerManager.state.collect { playerState ->
                reduce { copy(playerState = playerState) }
            }
        }
    }

    /**
     * This is reached only from the primary button of the load error notification.
     */
    private fun retryLoad() {
        Log2.debug(tag = "ChannelsViewModel") { "User requested retry" }
        channelsDataManager.retryLoad()
    }

    /**
     * The toggle is invoked first, and the mute flag is read afterwards in a coroutine, so the
     * analytics event is sent with the value read after the toggle call.
     */
    private fun onSoundClick() {
        toggleMutePlaybackUseCase()

        launch {
            val isMuted = isMutedPlaybackUseCase()

            sendSoundControlClickedEventUseCase.execute(
                SendSkipRecapControlClickEventUseCase.Params(
                    isMuted = isMuted
                )
            )
            Log2.debug(tag = "ChannelsViewModel") { "Sound toggled, isMuted: $isMuted" }
        }
    }

    /**
     * updatePlayback and observeDataManager run only after resolveLocalization returns. If that
     * call throws, neither of them runs.
     */
    private fun resolveLocalizationThenInitialize() {
        launch {
            accessManager.resolveLocalization()

            updatePlayback()
            observeDataManager()
        }
    }

    /**
     * The data manager is initialized before the playback manager is bound to its selected-channel
     * playback info flow, and both receive the same isLoading value.
     */
    private fun updatePlayback() {
        channelsDataManager.initialize(isLoading)
        playbackManager.bind(isLoading, channelsDataManager.selectedChannelPlaybackInfoFlow())
    }

    /**
     * The error is logged with an ErrorReport marker before the notification is shown. The
     * notification is persistent and is not dismissed by touch, so it is closed only through its
     * buttons: retry reloads the data, and the second button navigates home.
     */
    private fun showLoadError(error: Throwable) {
        Log2.error(
            marker = ErrorReport(),
            throwable = error,
            tag = "ChannelsViewModel"
        ) { "Failed to load channels" }

        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Error,
                message = InAppNotification.Label.StringResource(LabelStringIds.genericErrorTitle),
                timeout = InAppNotification.Timeout.Persistent,
                dismissOnTouch = false,
                primaryButton = InAppNotification.Button.Dismiss(
                    label = InAppNotification.Label.StringResource(LabelStringIds.retry),
                    action = { retryLoad() }
                ),
                secondaryButton = InAppNotification.Button.Dismiss(
                    label = InAppNotification.Label.StringResource(LabelStringIds.navigationHome),
                    action = { navigate(ChannelsEvent.NavigateToHome) }
                )
            )
        )
    }
}
