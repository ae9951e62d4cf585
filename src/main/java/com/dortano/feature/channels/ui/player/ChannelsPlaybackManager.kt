/*
 * Drives channel playback: it turns the selected channel and schedule item into a player session
 * item, starts and ends sessions through use cases, and publishes playback status as a StateFlow.
 * bind launches four collectors in one main-dispatcher scope: session status, selected channel,
 * fatal errors while the screen is visible, and the play/stop mode combined with app background
 * state. currentChannelId and currentScheduleItemId record what was last started, so a repeated
 * selection is ignored and a new schedule item on the same linear channel only reloads the session
 * item. A Fatal status stays until stopPlayback resets the state. Cancelling the scope through
 * clear or close ends all observation for good.
 */
package com.dortano.feature.channels.ui.player

import bookmarks.usecase.ClearBookmarksUseCase
import app.badging.ChannelBroadcast
import app.badging.ChannelItem
import app.badging.ChannelItem.LinearChannel
import app.badging.ChannelItem.VodChannel
import app.badging.LinearChannelScheduleItem
import channeldata.PlaybackMode
import app.badging.VodChannelScheduleItem
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.lifecycle.app.AppLifecycleStateSource
import com.dortano.core.lifecycle.app.isBackground
import com.dortano.feature.channels.analytics.ChannelEvent
import com.dortano.feature.channels.ui.legacy.buildLinearSessionItem
import com.dortano.feature.channels.ui.legacy.buildVodSessionItem
import com.dortano.feature.channels.ui.toLabel
import com.dortano.feature.channels.usecase.ShouldPlayChannelFlowUseCase
import com.dortano.feature.pictureinpicture.usecase.PictureInPictureStateUseCase
import com.dortano.player.legacy.model.session.AssetMetadata
import com.dortano.player.legacy.repository.PlaybackController
import com.dortano.player.usecase.GetCoreConfigUseCase
import com.dortano.player.usecase.PlayerEventUseCase
import com.dortano.player.usecase.ResetPlayerUseCase
import com.dortano.player.usecase.ResumeUseCase
import com.dortano.player.usecase.SkipUseCase
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import config.ConfigsProvider
import errorresources.PlayerErrorResources
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Log2
import app.analytics.event.NotificationEvent
import playback.PlaybackState
import playback.PlaybackStatus
import app.playback.error.PlayerException
import playbackorigin.PlaybackOrigin
import app.playererror.PlayerErrorType
import zaldario.ContentRatingAction
import playback.session.PlaySessionUseCase
import app.report.ErrorReport
import java.io.Closeable

/**
 * Controls channel playback together with [playerManager] and exposes its state.
 * Observation of the player and the channel selection starts with [bind].
 */
@Instrumented
public class ChannelsPlaybackManager(
    private val analytics: AnalyticsListener,
    private val appLifecycle: AppLifecycleStateSource,
    private val clearChannelsBookmarksUseCase: ClearBookmarksUseCase,
    private val configs: ConfigsProvider,
    private val endSessionUseCase: SkipUseCase,
    private val getCoreSessionFatalErrorUseCase: GetCoreConfigUseCase,
    private val labels: Labels,
    private val observeIsDeviceInPictureInPictureModeUseCase: PictureInPictureStateUseCase,
    private val observeSessionStatusUseCase: PlayerEventUseCase,
    private val observeShouldPlayChannelUseCase: ShouldPlayChannelFlowUseCase,
    private val offerToStartPlayerSessionUseCase: PlaySessionUseCase,
    private val pausePlaybackUseCase: ResetPlayerUseCase,
    private val playerManager: ChannelsPlayerManager,
    private val resetTimerForContentRatingUseCase: ContentRatingAction,
    private val resumePlaybackUseCase: ResumeUseCase,
    private val sessionControllerRepository: PlaybackController,
    dispatcherProvider: DispatcherProvider,
) : ChannelsPlaybackController,
    Closeable {
    /**
     * Collectors run on the main dispatcher, and the SupervisorJob keeps one failing child from
     * cancelling the other observers. Once cancelled, the scope runs no new launches.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcherProvider.main())
    /**
     * Starts as EMPTY, and stopPlayback resets it to EMPTY, which is the only path that clears a
     * Fatal status.
     */
    private val _state = MutableStateFlow(PlaybackState.EMPTY)

    override val state: StateFlow<PlaybackState>
        get() = _state

    /**
     * Together with currentScheduleItemId, this holds the IDs passed to the last successful
     * startPlayback. Null means no tracked session. Both are cleared by stopPlayback and
     * restartPlayback.
     */
    private var currentChannelId: String? = null
    private var currentScheduleItemId: String? = null
    /**
     * The last non-null selection, kept even when playback is skipped. restartPlayback and the
     * error analytics read it.
     */
    private var selectedChannelInfo: SelectedChannelPlaybackInfo? = null
    /**
     * Lets a later bind replace the earlier selection collector instead of running two at once.
     */
    private var selectedChannelJob: Job? = null

    /**
     * Starts observing the session status, the selected channel, fatal player errors and the play state.
     */
    override fun bind(
        isScreenVisible: Flow<Boolean>,
        selectedChannelFlow: Flow<SelectedChannelPlaybackInfo?>,
    ) {
        // Each call starts its own collector. They run concurrently and share _state and the
        // tracked IDs.
        observeSessionStatus()
        observeSelectedChannel(selectedChannelFlow)
        observeFatalPlayerErrors(isScreenVisible)
        observePlayState()
    }

    /**
     * Works as a play/pause toggle based on the last published status. Loading, error and empty
     * states are only logged.
     */
    override fun release() {
        when (_state.value.status) {
            PlaybackStatus.Playing -> pausePlayback()
            PlaybackStatus.Paused -> resumePlayback()
            else -> Log2.debug(tag = "ChannelsPlaybackManager") { "Toggle ignored in status: ${_state.value.status}" }
        }
    }

    override fun clear() {
        // Cancels every collector and pending launch, including an end-session call still in
        // flight.
        scope.cancel()
    }

    override fun close() {
        clear()
        Log2.debug(tag = "ChannelsPlaybackManager") { "Closed" }
    }

    private fun observeFatalPlayerErrors(isScreenVisible: Flow<Boolean>) {
        // flatMapLatest cancels the error subscription whenever visibility changes. While hidden
        // it emits only null, which filterNotNull drops, so errors are handled only while the
        // screen is visible.
        isScreenVisible
            .flatMapLatest { isVisible -> if (isVisible) getCoreSessionFatalErrorUseCase() else flowOf(null) }
            .filterNotNull()
            .onEach { exception ->
                Log2.report(ErrorReport(), exception, "ChannelsPlaybackManager") { "Fatal player error: ${exception.getFormattedCode()}" }
                // The status is published before the player is released, so observers see the
                // error before the session is torn down.
                val errorStatus = mapFatalPlayerError(exception)
                updateStatus(errorStatus)
                playerManager.release()
            }
            .launchIn(scope)
    }

    private fun observePlayState() {
        // combine emits only after both flows have emitted, then on every change of either.
        // distinctUntilChanged stops repeated background values from rerunning stop or restart.
        // For example, in AutoPlay a change of background from true to false restarts playback,
        // and from false to true does nothing.
        combine(
            observeShouldPlayChannelUseCase(),
            appLifecycle.state.isBackground().distinctUntilChanged(),
        ) { mode, isBackground ->
            when (mode) {
                // In Stop mode the session is always ended. The player and bookmarks are kept only
                // while the app is in the background.
                PlaybackMode.Stop -> onChannelsNotVisible(isAppBackgrounded = isBackground)
                PlaybackMode.AutoPlay -> onChannelsVisible(isAppBackgrounded = isBackground)
            }
        }.launchIn(scope)
    }

    private fun observeSelectedChannel(selectedChannelFlow: Flow<SelectedChannelPlaybackInfo?>) {
        selectedChannelJob?.cancel()
        selectedChannelJob = selectedChannelFlow
            .onEach { playbackInfo ->
                // Ignore null emissions
                if (playbackInfo != null) {
                    // Runs on each non-null emission, even if it equals the previous one.
                    // dispatchSelectedChannel filters out repeats.
                    dispatchSelectedChannel(playbackInfo)
                }
            }
            .launchIn(scope)
    }

    private fun observeSessionStatus() {
        observeSessionStatusUseCase()
            .onEach { status ->
                if (state.value.status is PlaybackStatus.ErrorStatus.Fatal) return@onEach // Fatal errors are kept until the state is reset.
                updateStatus(status.toPlayerErrorStatus())
            }
            .launchIn(scope)
    }

    private fun onChannelsNotVisible(isAppBackgrounded: Boolean) {
        Log2.debug(tag = "ChannelsPlaybackManager") {
            "Channels not visible (backgrounded=$isAppBackgrounded) → stopping"
        }
        stopPlayback()
        // These steps run only in the foreground, so returning from background can resume the
        // player and bookmarks.
        if (!isAppBackgrounded) {
            playerManager.release()
            scope.launch {
                // first waits for one emission. A null result is treated like false, so bookmarks
                // are cleared unless picture-in-picture is positively reported.
                val isPip = observeIsDeviceInPictureInPictureModeUseCase().first()
                if (isPip != true) {
                    clearChannelsBookmarksUseCase()
                }
            }
        }
    }

    private fun onChannelsVisible(isAppBackgrounded: Boolean) {
        // Skipping here is enough, because the combine in observePlayState fires again when the
        // app returns to the foreground.
        if (isAppBackgrounded) return
        Log2.debug(tag = "ChannelsPlaybackManager") { "Channels visible → restarting playback" }
        restartPlayback()
    }

    private fun mapFatalPlayerError(exception: PlayerException): PlaybackStatus.ErrorStatus {
        // Only three error types become Fatal. Every other type returns Generic, which is not
        // sticky, so later session events can replace it. The analytics event is sent as a side
        // effect of this mapping.
        val errorResources = PlayerErrorResources.fromCode(exception.getFormattedCode())
        val stringId = when (errorResources.type) {
            PlayerErrorType.TalviTia -> {
                sendTalviTiaAnalytics()
                LabelStringIds.talviTiaError
            }

            PlayerErrorType.PremiumContent -> {
                sendPremiumContentAnalytics()
                LabelStringIds.premiumContentError
            }

            PlayerErrorType.LocationRequired -> {
                sendLocationRequiredAnalytics(exception)
                // LocationRequired uses the label id from the error resources, while the other two
                // use fixed label ids.
                errorResources.stringId
            }

            else -> return PlaybackStatus.ErrorStatus.Generic
        }
        // The background and call-to-action come from the channels config, and the text is the
        // resolved label.
        val fatalErrorConfig = configs.get().channels.fatalError
        return PlaybackStatus.ErrorStatus.Fatal(
            fatalErrorConfig.background,
            fatalErrorConfig.cta,
            labels.getLabelByKeyComposable(stringId),
        )
    }

    private fun updateStatus(status: PlaybackStatus) {
        // Atomic copy that changes only status and keeps the other fields.
        _state.update { it.copy(status = status) }
    }

    private fun sendTalviTiaAnalytics() {
        analytics.onEvent(NotificationEvent.TalviTiaExceeded(NotificationEvent.TalviTiaExceeded.Origin.Home))
    }

    private fun sendPremiumContentAnalytics() {
        // No event is sent before any channel has been selected. unboundId falls back to the image
        // URL when there is no deep link.
        val info = selectedChannelInfo ?: return
        analytics.onEvent(
            ChannelEvent.ChannelErrorPremiumContent(
                channelName = info.channel.name.orEmpty(),
                contentId = info.channel.contentId,
                seasonNumber = info.scheduleItem.data.seasonNumber,
                episodeNumber = info.scheduleItem.data.episodeNumber,
                unboundId = info.scheduleItem.data.deepLink ?: info.scheduleItem.data.imageUrl,
                streamType = info.channel.toLabel(),
            ),
        )
    }

    private fun sendLocationRequiredAnalytics(exception: PlayerException) {
        // Like the premium event, but it adds the error's type, code and message and whether the
        // channel is linear.
        val info = selectedChannelInfo ?: return
        analytics.onEvent(
            ChannelEvent.ChannelErrorContentEmbargo(
                channelName = info.channel.name.orEmpty(),
                contentId = info.channel.contentId,
                seasonNumber = info.scheduleItem.data.seasonNumber,
                episodeNumber = info.scheduleItem.data.episodeNumber,
                unboundId = info.scheduleItem.data.deepLink ?: info.scheduleItem.data.imageUrl,
                streamType = info.channel.toLabel(),
                errorType = exception.getErrorType().toString(),
                errorCode = exception.getFormattedCode(),
                errorMessage = exception.getCustomMessage(),
                isLinearChannel = info.channel is LinearChannel,
            ),
        )
    }

    /**
     * With channel A item 1 tracked, selecting linear A item 2 only swaps the session item.
     * Selecting A item 1 again does nothing. Selecting channel B, or a new VOD item on A, ends the
     * tracked session and then starts a new one.
     */
    private fun dispatchSelectedChannel(info: SelectedChannelPlaybackInfo) {
        selectedChannelInfo = info
        val sameChannel = info.channel.id == currentChannelId
        val sameScheduleItem = info.scheduleItem.id == currentScheduleItemId

        if (sameChannel && !sameScheduleItem && info.channel is LinearChannel) {
            Log2.debug(tag = "ChannelsPlaybackManager") {
                "Linear schedule item changed on same channel: ${info.scheduleItem.id}"
            }
            currentScheduleItemId = info.scheduleItem.id
            sendSessionItem(info)
            return
        }

        if (sameChannel && sameScheduleItem) return

        scope.launch {
            // currentChannelId is read when the coroutine runs, not at dispatch. The start waits
            // for the end call to complete.
            if (currentChannelId != null) {
                endSessionUseCase.execute()
            }
            startPlayback(info.channel, info.scheduleItem)
        }
    }

    private fun sendSessionItem(info: SelectedChannelPlaybackInfo) {
        // If the channel and item types do not match, nothing is loaded and the content-rating
        // timer is not reset.
        createSessionItem(info.channel, info.scheduleItem)?.let {
            sessionControllerRepository.loadSessionItem(it)
            resetTimerForContentRatingUseCase()
        }
    }

    /**
     * A session item is built only for a linear channel with a linear item or a VOD channel with a
     * VOD item. Any mismatch returns null.
     */
    private fun createSessionItem(channel: ChannelItem, scheduleItem: ChannelBroadcast) = when {
        channel is LinearChannel && scheduleItem is LinearChannelScheduleItem -> {
            buildLinearSessionItem(
                channel = channel,
                scheduleItem = scheduleItem,
                playbackOrigin = PlaybackOrigin.LinearMini,
                initiate = AssetMetadata.VideoInitiate.AUTO_PLAY,
                isFullscreen = false,
            )
        }

        channel is VodChannel && scheduleItem is VodChannelScheduleItem -> {
            // With three items and index 2, hasNext is false and hasPrevious is true. An item
            // missing from the list gives -1, so hasPrevious is false and hasNext is true for a
            // non-empty list.
            val index = channel.scheduleItems.indexOf(scheduleItem)
            buildVodSessionItem(
                channel = channel,
                scheduleItem = scheduleItem,
                hasNext = index < channel.scheduleItems.size - 1,
                hasPrevious = index > 0,
                playbackOrigin = PlaybackOrigin.VodChannelMini,
                initiate = AssetMetadata.VideoInitiate.AUTO_PLAY,
                isFullscreen = false,
            )
        }

        else -> null
    }

    override fun resumePlayback() {
        resumePlaybackUseCase()
    }

    override fun restartPlayback() {
        val info = selectedChannelInfo
        if (info == null) {
            Log2.debug(tag = "ChannelsPlaybackManager") { "No previous channel to restart" }
            return
        }
        // Reset the tracked IDs before starting playback again.
        currentChannelId = null
        // Clearing first means that, if no session item can be built, the IDs stay null and the
        // next selection of the same item is not ignored. This path does not end the current
        // session first.
        currentScheduleItemId = null
        Log2.debug(tag = "ChannelsPlaybackManager") { "Restarting playback: ${info.channel.id}" }
        startPlayback(info.channel, info.scheduleItem)
    }

    override fun pausePlayback() {
        pausePlaybackUseCase()
    }

    override fun startPlayback(channel: ChannelItem, scheduleItem: ChannelBroadcast) {
        Log2.debug(tag = "ChannelsPlaybackManager") { "Starting playback: ${channel.id}" }
        val item = createSessionItem(
            channel,
            scheduleItem,
        )
        if (item == null) {
            Log2.error(tag = "ChannelsPlaybackManager") { "Failed to create CoreSessionItem" }
            return
        }

        // The IDs are recorded only after a session item exists, so a failed build leaves the
        // earlier tracking unchanged.
        currentChannelId = channel.id
        currentScheduleItemId = scheduleItem.id

        offerToStartPlayerSessionUseCase(PlaySessionUseCase.Params(item, autoPlay = true))
    }
    override fun stopPlayback() {
        Log2.debug(tag = "ChannelsPlaybackManager") { "Stopping playback" }
        // The end call runs asynchronously, but the state and IDs reset at once. A selection
        // dispatched right after sees null IDs and starts without ending again.
        scope.launch { endSessionUseCase.execute() }
        _state.update { PlaybackState.EMPTY }
        currentChannelId = null
        currentScheduleItemId = null
    }

    companion object
}
