/*
 * Holds the state of a legacy channels screen on top of BaseViewModel, starting from a default
 * LorbeRioState. Private mutable flows keep player content, the selected channel event, a list of
 * string ids and an active flag. Getters expose a state stream, an update stream and the id list.
 * Autoplay runs as one delayed job on the main dispatcher that fires a caller-supplied action once
 * the timeout passes.
 */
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
) {    private var channelReselected = false
    private var lorbeRioJob: Job? = null

    /**
     * Starts as null, so readers must handle the case where no player state has been set yet.
     */
    private val contentState = MutableStateFlow<LinearPlayerState?>(null)
    private val selectedChannelFlow = MutableStateFlow<ChannelsEvent?>(null)
    private val channelIds = MutableStateFlow<List<String>>(emptyList())
    private val activeJob = MutableStateFlow(false)

    private val legacyChannelsState: StateFlow<LegacyChannelsState>
    private val lorbeRioUpdates: Flow<LorbeRioUpdate>

    fun getLorbeRioUpdates(): Flow<LorbeRioUpdate> = lorbeRioUpdates

    fun getLegacyChannelsState(): StateFlow<LegacyChannelsState> = legacyChannelsState

    /**
     * Returns the mutable flow itself, so callers can replace the list, and every collector of
     * channelIds sees the change.
     */
    fun getExpandedSections(): MutableStateFlow<List<String>> = channelIds

    /**
     * Starts the autoplay timer, cancelling any earlier autoplay job still pending, so only the
     * latest timeout stands and only the latest session action fires.
     */
    fun startAutoplay(autoplayTimeout: Long, offerSessionAction: () -> Unit) {
        // On the first call no job exists yet, so nothing is cancelled.
        autoplayJob?.cancel()

        // The main dispatcher runs offerSessionAction on the main thread. Because delay is
        // cancellable, a later call within the timeout stops this job before its action runs:
        // calls with 5000 ms at t=0 and 3000 ms at t=1000 leave one action, at t=4000.
        autoplayJob = launchJob(dispatchers.main(), JobPolicy.Named("autoPlay")) {
            delay(autoplayTimeout)
            offerSessionAction()
        }
    }
}
