/*
 * Seeds playback inputs from navigation arguments, asks the PlaybackController for session items,
 * and hands the first successful item list to PlaySessionUseCase before stopping the controller.
 * User player actions go through a rendezvous channel and either close the NBA surface or record a
 * PlayingState exit action. Exit actions from PlayerExitActionsUseCase drive closePlayer, which
 * publishes PlayerExit, may request a review, emits ClosePlayer on a conflated channel and may
 * navigate to the details destination. playbackOrigin is written by the initial-playback collector
 * and read by closePlayer, so decisions based on origin depend on that collector having received
 * items first.
 */
package com.dortano.player.ui.main.view

import app.player.actions.PlayerAction
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import playeractions.BingeRefreshAction
import com.galratec.eventhub.EventHub
import com.selnelix.domain.node.entity.Campaign
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.inappreview.ReviewRequestSink
import com.dortano.player.analytics.vstmetrics.VstMetricsTrackerHelper
import com.dortano.player.legacy.PlaybackController
import com.dortano.player.legacy.model.session.CoreSessionItem
import playback.state.PlaybackStatus
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.player.models.PlaybackSource
import com.dortano.player.usecase.PlayerExitActionsUseCase
import com.dortano.player.usecase.SetPlayerExitActionUseCase
import com.dortano.player.usecase.SetPlayerExitActionUseCase.PlayerExitActionParams
import com.dortano.player.usecase.UnmuteUseCase
import player.session.convert.toContentItem
import app.pdp.navigation.PdpDestination
import player.events.PlayerExit
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.Log2
import navigation.NavigationEvents
import app.nba2.BehaviourStateSource
import app.nba2.BooleanFlowSource
import playback.PlaybackItem
import playback.session.PlaySessionUseCase
import player.session.CoreSessionItemSink

class PlayerViewModel internal constructor(
    private val dispatcherProvider: DispatcherProvider,
    private val observePlayerExitActionUseCase: PlayerExitActionsUseCase,
    private val clearSavedPlayerMediaPreferencesUseCase: UnmuteUseCase,
    private val observeIsNbaOpenUseCase: BooleanFlowSource,
    private val closeNbaUseCase: BehaviourStateSource,
    private val clearBingeCountUseCase: BingeRefreshAction,
    private val offerToStartPlayerSessionUseCase: PlaySessionUseCase,
    private val vstMetricsTrackerHelper: VstMetricsTrackerHelper,
    private val inAppReviewTriggerHandler: ReviewRequestSink,
    private val playbackItemsProvider: PlaybackController,
    private val setPlayerExitActionUseCase: SetPlayerExitActionUseCase,
    private val navigateFromPlayerDispatcherHandler: NavigationEvents,
    private val observeSessionItemUseCase: CoreSessionItemSink,
    private val eventHub: EventHub,
    navArgs: PlaybackSessionInfo,
) : ViewModel() {

    /**
     * Written only when a successful item list arrives in offerToStartInitialPlayback; until then
     * it is null, so closePlayer passes null to isStartable and skips details navigation.
     */
    private var playbackOrigin: PlaybackOrigin? = null

    /**
     * Rendezvous channel with no buffer: trySend succeeds only while the collector in
     * launchObservers is suspended waiting, so an action sent while a previous one is still being
     * handled is dropped.
     */
    private val playerActionChannel = Channel<Unit>()

    /**
     * CONFLATED keeps only the latest element, so trySend never fails for capacity and a slow
     * collector sees only the most recent action.
     */
    private val exitActionChannel = Channel<PlayerAction>(Channel.CONFLATED)
    val exitActionFlow = exitActionChannel.receiveAsFlow()

    /**
     * Starts at null, which filterNotNull hides, so refreshFlow emits nothing until the
     * unprovisioned branch emits Unit; a StateFlow ignores an equal value, so later emits of Unit
     * reach no collector again.
     */
    private val refreshTrigger = MutableStateFlow<Unit?>(null)
    val refreshFlow: Flow<Unit> get() = refreshTrigger.filterNotNull()

    private var coreSessionItem: CoreSessionItem?

    private var playbackSource: PlaybackSource? = null
    private var playlistId: String? = null
    private var campaign: Campaign? = null

    /**
     * Fields are copied before updatePlaybackItemsProvider reads them; offerToStartInitialPlayback
     * then begins collecting whatever the controller produces.
     */
    init {
        coreSessionItem = navArgs.coreSessionItem
        playbackSource = navArgs.playbackSource
        playlistId = navArgs.playlistId
        campaign = navArgs.campaign
        launchObservers()
        viewModelScope.launch(context = dispatcherProvider.default()) {
            vstMetricsTrackerHelper.stopVstMetricsOnFirstPlayingEvent()
        }
        updatePlaybackItemsProvider()
        offerToStartInitialPlayback()
    }

    fun sendPlayerAction() {
        playerActionChannel.trySend(Unit)
    }

    /**
     * Overwrites all four inputs, nulls included, then reselects the controller call; it does not
     * restart the initial-playback collector.
     */
    fun setPlaybackSession(
        coreSessionItem: CoreSessionItem?,
        playbackSource: PlaybackSource?,
        playlistId: String?,
        groupCampaign: Campaign?
    ) {
        this.coreSessionItem = coreSessionItem
        this.playbackSource = playbackSource
        this.playlistId = playlistId
        campaign = groupCampaign
        updatePlaybackItemsProvider()
    }

    fun updatePlaybackItemsProvider() {
        // The session item is captured before launch, but playlistId and playbackSource are read
        // later inside the coroutine.
        val coreSessionItem = coreSessionItem
        viewModelScope.launch {
            // Priority is session item, then playlist, then source; for example, with both
            // coreSessionItem and playlistId set, the playlist is ignored.
            if (coreSessionItem != null) {
                playbackItemsProvider.updateSession(coreSessionItem)
            } else if (playlistId != null) {
                // orEmpty never changes the value here because this branch requires a non-null
                // playlistId; campaign may still be null.
                playbackItemsProvider.startCampaignPlaylist(playlistId.orEmpty(), campaign)
            } else if (playbackSource != null) {
                playbackItemsProvider.play(playbackSource!!)
            } else {
                // With none of the three inputs present, refreshFlow is signalled and the error is
                // logged.
                refreshTrigger.emit(Unit)
                Log2.error { "PlayerActivity not correctly provisioned" }
            }
        }
    }

    /**
     * Runs once when the ViewModel is discarded, clearing saved media preferences and the binge
     * count before base cleanup.
     */
    override fun onCleared() {
        clearSavedPlayerMediaPreferencesUseCase()
        clearBingeCountUseCase()
        super.onCleared()
    }

    fun closeNba() {
        viewModelScope.launch(dispatcherProvider.default()) {
            closeNbaUseCase()
        }
    }

    /**
     * Starts the player session with the items from the playback items provider.
     * On failure, sets a fatal error exit action.
     */
    fun offerToStartInitialPlayback(forceAutoPlay: Boolean? = null) {
        viewModelScope.launch(context = dispatcherProvider.default()) {
            // filterNotNull skips results the controller has not produced yet; the collector runs
            // on the default dispatcher.
            playbackItemsProvider.observeSessionItems().filterNotNull().collect { sessionItemsResult ->
                val error = sessionItemsResult.exceptionOrNull()
                if (error == null) {
                    val playbackItems: List<PlaybackItem> = sessionItemsResult.getOrThrow()

                    // first() throws on an empty list; origin and session options come from item 0
                    // only, and the session starts at index 0.
                    val firstCoreSessionItem = playbackItems.first().coreSessionItem
                    val sessionOptions = playbackItems.first().sessionOptions

                    playbackOrigin = firstCoreSessionItem.playbackOrigin
                    val newCoreSessionItems = playbackItems.map { item -> item.coreSessionItem }

                    val playParams = PlaySessionUseCase.Params(
                        coreSessionItems = newCoreSessionItems,
                        currentCoreSessionItemIndex = 0,
                        startPositionOverride = sessionOptions.playbackStartTimeOverride,
                        startMutedOverride = sessionOptions.startMutedOverride,
                        forceAutoPlay = forceAutoPlay ?: sessionOptions.forceAutoPlay,
                        forcePlaybackWithoutDataWarning = sessionOptions.forcePlaybackWithoutDataWarning,
                        onPlaybackDataWarningResult = sessionOptions.onPlaybackDataWarningResult,
                        shouldAutoRestart = sessionOptions.shouldAutoRestart,
                        ignoreLocationCheck = sessionOptions.ignoreLocationCheck,
                    )

                    // The controller is stopped and this coroutine cancelled, so only the first
                    // successful result starts a session.
                    offerToStartPlayerSessionUseCase(playParams)
                    playbackItemsProvider.stop()
                    cancel()
                } else {
                    // The callback launches the FatalError exit action in viewModelScope, separate
                    // from this collecting coroutine, with the error message embedded in the code.
                    playbackItemsProvider.handleUnrecoverableError(error) {
                        viewModelScope.launch {
                            setPlayerExitActionUseCase(
                                params = PlayerExitActionParams(
                                    playerExitAction = PlaybackStatus.FatalError(
                                        errorCode = "Failed to fetch Assets' Queue ${error.message}",
                                    ),
                                )
                            )
                        }
                        cancel()
                    }
                    // The controller is stopped after every error result, whether or not the
                    // callback has run.
                    playbackItemsProvider.stop()
                }
            }
        }
    }

    /**
     * Both pipelines run in viewModelScope and stop when it is cleared.
     */
    private fun launchObservers() {
        observePlayerExitActionUseCase()
            .onEach(::closePlayer)
            .flowOn(context = dispatcherProvider.default())
            .launchIn(viewModelScope)

        playerActionChannel
            .receiveAsFlow()
            .onEach {
                // Reads only the current NBA-open value; when it is open, the action just closes
                // NBA and no exit action is recorded.
                if (observeIsNbaOpenUseCase().first()) {
                    closeNba()
                } else {
                    setPlayerExitActionUseCase(
                        params = PlayerExitActionParams(
                            playerExitAction = PlaybackStatus.PlayingState
                        )
                    )
                }
            }
            .flowOn(context = dispatcherProvider.default())
            .launchIn(viewModelScope)
    }

    /**
     * The order is publish PlayerExit, optionally request a review, send ClosePlayer, then
     * possibly navigate.
     */
    private suspend fun closePlayer(playerExitAction: PlaybackStatus) {
        eventHub.publish(PlayerExit)
        if (playerExitAction.isStartable(playbackOrigin)) {
            inAppReviewTriggerHandler.sendRequest()
        }

        exitActionChannel.trySend(PlayerAction.ClosePlayer)

        // Players opened from the details page or its episode list navigate back to it
        val isPdpOrRelatedEpisodeList =
            playbackOrigin == PlaybackOrigin.Pdp || playbackOrigin == PlaybackOrigin.PdpEpisodeList
        // Navigation happens only for the Pdp or PdpEpisodeList origins and an inactive status
        // other than StoppedState.
        if (isPdpOrRelatedEpisodeList && playerExitAction.isInactive && playerExitAction != PlaybackStatus.StoppedState) {
            // If the session-item flow completes empty or yields null, the method returns without
            // navigating, but ClosePlayer has already been sent.
            val contentItem = observeSessionItemUseCase().firstOrNull()
                ?.let { it.toContentItem() }
                ?: return

            navigateFromPlayerDispatcherHandler.navigate(PdpDestination.Pdp(contentItem))
        }
    }

}
