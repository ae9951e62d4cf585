package com.dortano.feature.channels.ui.legacy

import app.ads.overlay.AdOverlayState
import app.ads.overlay.AdOverlayView
import android.view.View
import app.badging.ChannelItem
import channelsusecases.ChannelsTimerUseCase
import channelsusecases.CloseChannelsUseCase
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.channels.ui.ChannelsNavEvent
import com.dortano.feature.channels.ui.components.lorberio.LorbeRioState
import com.dortano.feature.channels.usecase.SelectChannelEventUseCase
import com.dortano.feature.channels.usecase.mimevia.AddRecentChannelUseCase
import com.dortano.framework.brazekit.DisplayFlagListener
import com.dortano.player.model.session.PlaybackOrigin
import com.dortano.player.usecase.hud.SetFullscreenUseCase
import com.dortano.player.usecase.hud.SetHudMetadataUseCase
import com.dortano.player.usecase.vodchannels.ObserveVodChannelsEnabledUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.JobPolicy
import app.ui.events.ViewEvent
import java.time.Instant
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import overlayusecases.SetAdOverlayViewListUseCase

class LegacyChannelsViewModel(
    private val brazeTracker: DisplayFlagListener,
    private val dispatchers: DispatcherProvider,
    private val mimeViaUseCase: AddRecentChannelUseCase,
    private val closeChannelsUseCase: CloseChannelsUseCase,
    private val timer: ChannelsTimerUseCase,
    private val setHudMetadataUseCase: SetHudMetadataUseCase,
    private val vodChannelsUseCase: ObserveVodChannelsEnabledUseCase,
    private val lorbeRioUseCase: SelectChannelEventUseCase,
    private val setAdOverlayViewListUseCase: SetAdOverlayViewListUseCase,
) : BaseViewModel<LorbeRioState, ViewEvent, ChannelsNavEvent>(
    dispatchers,
    LorbeRioState(),
) {

    private var autoplayJob: Job? = null
    private var channelReselected = false
    private var lorbeRioJob: Job? = null
    private var sessionJob: Job? = null

    private val contentState = MutableStateFlow<LinearPlayerState?>(null)
    private val selectedChannelFlow = MutableStateFlow<ChannelsEvent?>(null)
    private val channelIds = MutableStateFlow<List<String>>(emptyList())
    private val activeJob = MutableStateFlow(false)

    private val legacyChannelsState: StateFlow<LegacyChannelsState>
    private val uiEvents: Flow<ChannelsUiEvent>
    private val lorbeRioUpdates: Flow<LorbeRioUpdate>

    fun getLorbeRioUpdates(): Flow<LorbeRioUpdate> = lorbeRioUpdates

    fun getUiEvents(): Flow<ChannelsUiEvent> = uiEvents

    fun getLegacyChannelsState(): StateFlow<LegacyChannelsState> = legacyChannelsState

    fun updateLinearPlayerState(instant: Instant?, isNearLiveEdge: Boolean?) {
        // Player state is cleared only when both values are null. If just one is null, a
        // LinearPlayerState is still stored with the other value.
        contentState.value = if (instant == null && isNearLiveEdge == null) null else LinearPlayerState(instant, isNearLiveEdge)
    }

    fun onScreenResumed() {
        observeChannelServiceKeyChanges()
    }

    fun reapplySelectedChannel() {
        // Does nothing until a channel event has been stored. Otherwise it resends the last
        // selection as it stands.
        selectedChannelFlow.value?.let {
            sendSelectedChannelEvent(it)
        }
    }

    fun onLocationRequest() {
        launch(dispatchers.main()) {
            // The request is prepared before the signal is sent on the main dispatcher, so
            // whatever receives it sees the prepared state.
            prepareLocationRequest()
            locationRequestChannel.send(Unit)
        }
    }

    fun onFullscreenClick() {
        launch {
            // Fullscreen is switched on before the control click is reported.
            hudStateUseCase(SetFullscreenUseCase.Params(isEnabled = true))
            controlClickedEventUseCase.execute()
        }
    }

    fun setBrazeDisplay(display: Boolean) {
        brazeTracker.onDisplayFlagChanged(display)
    }

    override fun handleEvent(
        event: ViewEvent,
        currentState: LorbeRioState,
    ) {
        when (event) {
            is ViewEvent.Impression -> onImpressionEvent(
                tileId = event.tileId,
                gridRowIndex = event.gridRowIndex,
                gridColumnIndex = event.gridColumnIndex,
                tileIndex = event.tileIndex,
                serviceKey = event.serviceKey,
            )

            is ViewEvent.ChannelClick -> updateChannelSelection(channel = event.channel)
            is ViewEvent.ProgramClick -> selectProgram(event.program, event.channel)
            is ViewEvent.ProgramBarVisibility -> updateVisibility(visible = event.visible)
            is ViewEvent.SectionAutoScrollStateChange -> channelReselected = event.running
            is ViewEvent.SectionsOnTop -> if (currentState.programBarState.isVisible) {
                updateVisibility(visible = event.visible)
            }

            is ViewEvent.SectionClick -> applySectionSelection(sectionId = event.sectionId)
            is ViewEvent.SectionScroll -> selectSectionIfUnlocked(sectionId = event.sectionId)
            is ViewEvent.CtaClick -> trackCurrentChannel()
        }
    }

    fun onClose() {
        closeChannelsUseCase()
    }

    fun setVideoControlViews(views: List<View>) {
        setAdOverlayViewListUseCase(
            SetAdOverlayViewListUseCase.SetFragmentState(
                AdOverlayState.FragmentState(
                    views.map {
                        AdOverlayView(
                            adAnchor = it,
                            purposeType = AdOverlayView.PurposeType.VIDEO_CONTROLS,
                            friendlyObstructionDescription = "channels",
                        )
                    },
                ),
            ),
        )
    }

    /**
     * Returns the backing mutable flow itself rather than a copy, so any writes by callers change
     * this view model's expanded section list directly.
     */
    fun getExpandedSections(): MutableStateFlow<List<String>> = channelIds

    /**
     * Starts the autoplay timer only when no earlier autoplay job is still active. A second call
     * while one is pending is ignored, so the first timeout stands and the session action never
     * fires twice.
     */
    fun startAutoplay(autoplayTimeout: Long, offerSessionAction: () -> Unit) {
        if (autoplayJob?.isActive == true) return

        autoplayJob = launchJob(dispatchers.main(), JobPolicy.Named("autoPlay")) {
            // With autoplayTimeout 5000 the session action runs five seconds after the call,
            // unless cancelAutoplay cancels the job before then.
            delay(autoplayTimeout)
            offerSessionAction()
        }
    }

    fun cancelPendingJob() {
        // Clearing the reference after cancelling means a second call does nothing, and a later
        // check sees no pending session.
        sessionJob?.cancel()
        sessionJob = null
    }

    fun cancelAutoplay(reselectChannel: Boolean) {
        // Returns at once when no autoplay job is active. Once the timer has fired or been
        // cancelled, reselectChannel is ignored and the channel is not reselected.
        if (autoplayJob?.isActive != true) return

        // The job reference is kept after cancelling, but its isActive is false, so a later
        // startAutoplay can launch a new timer.
        autoplayJob?.cancel()
        if (reselectChannel) {
            launch(dispatchers.main()) {
                reselectCurrentChannel()
            }
        }
    }

    fun sendPlaybackSession(origin: PlaybackOrigin, playbackDuration: Long, playbackPosition: Long) {
        launch(dispatchers.main()) {
            playbackSession(
                sessionOrigin = origin,
                playbackDuration = playbackDuration,
                playbackPosition = playbackPosition,
            )
        }
    }

    companion object

    private data class InternalLegacyChannelsState(
        val selectedChannelId: ChannelsEvent?,
        val channel: ChannelItem?,
        val channels: List<ChannelItem>,
        val error: AssetType?,
        val lorbeRioState: LorbeRioState,
    )

    private data class LinearPlayerState(
        val instant: Instant?,
        val isNearLiveEdge: Boolean?,
    )

    enum class VideoInitiate {
        AutoPlay,
        Continuous,
        Manual,
    }
}
