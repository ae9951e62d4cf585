/*
 * Builds the channels screen state and turns channel selections into playback data.
 * combineViewState merges autoplay, timer, cast, fullscreen, picture-in-picture, autoplay-timeout
 * and HUD flows into one ChannelsViewState. Selected ChannelsEvent values are mapped to a
 * PlaybackMode, HUD metadata or a VOD CoreSessionItem by matching the event kind against the
 * channel kind. observePlayState starts or cancels the autoplay timeout from the play setting and
 * the app background state, and observeInteraction triggers one channel reload on the first
 * interaction event.
 */
package com.dortano.feature.channels.ui.legacy

import adbreak.AdTrackingDispatcher
import analytics.AnalyticsHelper
import com.dortano.feature.channels.ui.legacy.AutoplayTimeoutCoroutine
import app.badging.ChannelItem
import channeldata.PlayState
import com.galratec.eventhub.EventHub
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.lifecycle.app.AppLifecycleStateSource
import com.dortano.core.lifecycle.app.isBackground
import com.dortano.feature.channels.ui.ChannelsNavEvent
import com.dortano.feature.channels.ui.components.lorberio.LorbeRioState
import com.dortano.feature.channels.usecase.SelectChannelEventFlowUseCase
import com.dortano.feature.channels.usecase.SelectChannelEventUseCase
import com.dortano.feature.channels.usecase.ShouldPlayChannelFlowUseCase
import com.dortano.feature.channels.usecase.common.ChannelsCommonUseCase
import com.dortano.feature.channels.usecase.mimevia.AddRecentChannelUseCase
import com.dortano.feature.pictureinpicture.usecase.PictureInPictureStateUseCase
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.model.sessionitem.HudMetadata
import com.dortano.player.usecase.GetBooleanUseCase
import com.dortano.player.usecase.PrivacyRestrictionsCheck
import com.dortano.player.usecase.SkipUseCase
import com.dortano.player.usecase.hud.ObserveHudVisibilityUseCase
import com.dortano.player.usecase.vodchannels.ObserveVodChannelsSupportedUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.labels.Labels
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import playback.PlaybackMode
import time.ChannelTimer
import time.DeviceClock
import tracking.AdTrackingObserver
import app.ui.events.ViewEvent

/**
 * Gets its state, view event and navigation event types from the BaseViewModel generics, and takes
 * all collaborators through the constructor.
 */
@Instrumented
internal class LegacyChannelsViewModel(
    private val dispatchers: DispatcherProvider,
    private val commonUseCase: ChannelsCommonUseCase,
    private val mimeViaUseCase: AddRecentChannelUseCase,
    private val playerUseCase: SkipUseCase,
    private val hudUseCase: ObserveHudVisibilityUseCase,
    private val clock: DeviceClock,
    private val timer: ChannelTimer,
    private val vodChannelsUseCase: ObserveVodChannelsSupportedUseCase,
    private val isPlaybackSessionActiveUseCase: GetBooleanUseCase,
    private val channelSelectionUseCase: SelectChannelEventUseCase,
    private val lorbeRioUseCase: SelectChannelEventFlowUseCase,
    private val analyticsTracker: AdTrackingObserver,
    private val autoplayUseCase: AutoplayTimeoutCoroutine,
    private val channelSettingsUseCase: ShouldPlayChannelFlowUseCase,
    private val adBreakUseCase: AdTrackingDispatcher,
    private val pictureInPictureUseCase: PictureInPictureStateUseCase,
    private val analyticsHelper: AnalyticsHelper,
    private val appLifecycle: AppLifecycleStateSource,
    private val labels: Labels,
    private val eventHub: EventHub,
    private val accountStatusUseCase: PrivacyRestrictionsCheck,
) : BaseViewModel<LorbeRioState, ViewEvent, ChannelsNavEvent>() {

    private var tryChannelsTimeout = false
    private var timeoutJob: Job? = null

    private val contentState: MutableStateFlow<ContentState>

    private val selectedChannelFlow: MutableStateFlow<ChannelsEvent>

    /**
     * Starts as an empty list, so collectors see no ids until a value is assigned.
     */
    private val channelIds = MutableStateFlow<List<String>>(emptyList())

    /**
     * Supplies the hudState argument, which is the last of the seven inputs combined in
     * combineViewState.
     */
    private val errorEvents: StateFlow<PlayerHudState>

    companion object {}

    /**
     * Returns null when the event's schedule item is not in the channel or fails
     * checkScheduleItem; otherwise builds the session item from the item, its neighbours, the
     * event's sponsor and tracking data, and the privacy result.
     */
    private suspend fun toCoreSessionItem(
        event: ChannelsEvent.Vod,
        playbackMode: PlaybackMode,
        channel: ChannelItem.VodChannel,
    ): CoreSessionItem? {
        val scheduleItem = channel.findScheduleItem(event) ?: return null
        val hasPrevious = channel.hasPreviousScheduledItem(scheduleItem)
        val hasNext = channel.hasNextScheduledItem(scheduleItem)
        // Runs after the neighbour lookups, so a rejected item discards those results and no
        // session is built.
        if (!checkScheduleItem(scheduleItem)) return null
        val sponsorName = event.sponsorName
        val campaignTrackingId = event.campaignTrackingId
        val videoInitiate = toVideoInitiate(event.videoInitiate)
        // The privacy check looks only at the schedule item's entries, and its result goes into
        // the session as isAllowed.
        val isAllowed = accountStatusUseCase.isAllowed(scheduleItem.data.entries)
        return buildVodSessionItem(
            channel,
            scheduleItem,
            hasNext,
            hasPrevious,
            playbackMode,
            sponsorName,
            campaignTrackingId,
            videoInitiate,
            isAllowed,
        )
    }

    // Reloads the channels once, on the first matching event from the event hub.
    private fun observeInteraction() {
        observeOn(
            eventHub.issues
                .filter { it.isInteraction }
                .take(1)
                .onEach {
                    loadChannels(reselectChannel = true)
                },
            dispatchers.main(),
        )
    }

    /**
     * Only matching pairs produce metadata: a Linear event with a LinearChannel, or a Vod event
     * with a VodChannel. A Linear event paired with a VodChannel falls through to null, as does a
     * channel with no programme or no matching schedule item.
     */
    private fun ChannelsEvent.toHudMetadata(channel: ChannelItem): HudMetadata? {
        if (this is ChannelsEvent.Linear && channel is ChannelItem.LinearChannel) {
            val programme = channel.findFirstProgramme() ?: return null
            return buildLinearHudMetadata(channel, programme)
        }
        if (this is ChannelsEvent.Vod && channel is ChannelItem.VodChannel) {
            val scheduleItem = channel.findScheduleItem(this) ?: return null
            val hasPrevious = channel.hasPreviousScheduledItem(scheduleItem)
            return buildVodHudMetadata(channel, scheduleItem, channel.hasNextScheduledItem(scheduleItem), hasPrevious)
        }
        return null
    }

    private fun observePlayState() {
        // combine re-runs the when block whenever either flow emits. distinctUntilChanged keeps a
        // repeated background value from re-triggering the autoplay logic on its own.
        observe(
            combine(
                channelSettingsUseCase.invoke(),
                isBackground(appLifecycle.state).distinctUntilChanged(),
            ) { playState, isBackground ->
                when (playState) {
                    // Both branches receive the current background flag, so the same PlayState can
                    // act differently in foreground and background.
                    PlayState.AutoPlay -> autoplayTimeout(isBackground)
                    PlayState.Stop -> cancelAutoplay(isBackground)
                }
            }.flowOn(dispatchers.main()),
        )
    }

    /**
     * Picks the mode from the event kind and the fullscreen flag. For example, a Vod event with
     * isFullscreen false gives VodChannelMini, and a Linear event with true gives Linear. Any
     * other event subtype maps to None.
     */
    private fun ChannelsEvent.selectPlayerModeForRequest(
        isFullscreen: Boolean,
    ): PlaybackMode {
        return when {
            this is ChannelsEvent.Linear && isFullscreen ->
                PlaybackMode.Linear

            this is ChannelsEvent.Linear && !isFullscreen ->
                PlaybackMode.LinearMini

            this is ChannelsEvent.Vod && isFullscreen ->
                PlaybackMode.VodChannel

            this is ChannelsEvent.Vod && !isFullscreen ->
                PlaybackMode.VodChannelMini

            else -> PlaybackMode.None
        }
    }

    /**
     * The lambda reads its arguments by position, so the order of the seven flows must match the
     * ChannelsViewState constructor order. combine emits only after every flow has produced a
     * value, and flowOn moves collection of the upstream flows onto the main dispatcher.
     */
    private fun combineViewState(): Flow<ChannelsViewState> {
        return com.dortano.core.coroutines.combine(
            autoPlayFlow,
            timer.invoke(),
            chromecastActiveState,
            fullscreenFlow,
            pictureInPictureUseCase.invoke(),
            autoplayUseCase.invoke(),
            errorEvents,
        ) { autoPlay, timerState, chromecastActive, fullscreen, pictureInPictureState, autoplayState, hudState ->
            ChannelsViewState(
                autoPlay,
                timerState,
                chromecastActive,
                fullscreen,
                pictureInPictureState,
                autoplayState,
                hudState,
            )
        }.flowOn(dispatchers.main())
    }

}
