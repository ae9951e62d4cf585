/*
 * Drives the legacy channels screen. It loads channels and guide sections from
 * ObserveChannelsOutputUseCase, turns them into guide state and section rows, and keeps the user's
 * channel selection and player in step with them. Loading runs through refreshChannels, which
 * starts on resume while the screen counts as visible or after a location request is answered;
 * each successful result replaces the channel lists, rebuilds the guide and, when nothing is
 * selected yet, selects the first channel. A pick goes through onChannelSelectedBody: it stores a
 * ChannelsEvent, builds the SelectedChannel for the controls, and asks the player to start a
 * session item at once or after an autoplay wait held in autoplayJob. The loaded list is written
 * to several state flows together, and lookups by id or service key read channelsStateList. The
 * small top-level flow, collector and combiner classes map, filter or pair values for flows.
 */
package com.dortano.feature.channels.ui.legacy

import dagger.hilt.android.lifecycle.HiltViewModel
import app.badging.ChannelBroadcast
import app.guide.SectionUiModel
import app.guide.toSectionUiModels
import app.profile2.UserDetails
import com.dortano.feature.channels.ChannelsOutput
import com.dortano.feature.channels.ui.managers.ChannelsDataManagerState
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.localisation.LocalisationRequestMode
import com.dortano.ui.labels.LabelStringIds
import common.result.Result
import guide.ChannelGuideStateFactory
import kotlinx.coroutines.flow.flowOf
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.toKotlinDuration
import mappers.ChannelUiMapper
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCase
import com.dortano.feature.channels.ui.components.lorberio.LorbeRioState
import com.dortano.feature.channels.ui.ChannelPlaceholders
import com.dortano.feature.channels.ui.SelectedChannel
import com.dortano.framework.brazekit.DisplayFlagListener
import com.dortano.player.legacy.repository.PlaybackController
import com.dortano.player.usecase.PlayerEventUseCase
import com.dortano.player.usecase.ResetPlayerUseCase
import com.dortano.player.usecase.hud.ObserveHudVisibilityUseCase
import com.dortano.player.usecase.GetBooleanUseCase
import com.dortano.player.usecase.GetLongUseCase
import com.dortano.player.usecase.PrivacyRestrictionsCheck
import com.galratec.eventhub.EventHub
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.LocationListener
import com.dortano.analytics.bramevan.ImpressionSubmitter
import com.dortano.core.lifecycle.app.AppLifecycleStateSource
import com.dortano.feature.account.usecase.GetContentSegmentsUseCase
import com.dortano.feature.channels.ChannelScheduleTrimmer
import com.dortano.feature.channels.analytics.ChannelsAnalyticsDefault
import com.dortano.feature.channels.ui.ChannelsNavEvent
import com.dortano.feature.channels.ui.components.channelsections.SectionItem
import com.dortano.feature.channels.usecase.HasChannelAssetRightsUseCase
import com.dortano.feature.channels.usecase.SelectChannelEventFlowUseCase
import com.dortano.feature.channels.usecase.SelectChannelEventUseCase
import com.dortano.feature.channels.usecase.ShouldPlayChannelFlowUseCase
import com.dortano.feature.channels.usecase.common.ObserveChannelsOutputUseCase
import com.dortano.feature.channels.usecase.mimevia.AddRecentChannelUseCase
import com.dortano.feature.ctasets.CtaSetErrorListener
import com.dortano.feature.localisation.GetLocalizationStepsRequiredUseCase
import com.dortano.feature.localisation.usecase.GetFreshLocalisationUseCase
import com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase
import com.dortano.feature.pictureinpicture.usecase.PictureInPictureStateUseCase
import com.dortano.player.analytics.control.ControlClickedEventUseCase
import com.dortano.player.analytics.vstmetrics.VstMetricsTrackerHelper
import com.dortano.player.engine.CommandSource
import com.dortano.player.usecase.GetCoreConfigUseCase
import com.dortano.player.usecase.SkipUseCase
import com.dortano.player.usecase.hud.SetFullscreenUseCase
import com.dortano.player.usecase.hud.SetHudMetadataUseCase
import com.dortano.player.usecase.hud.SetHudTypeUseCase
import com.dortano.player.usecase.vodchannels.ObserveVodChannelsEnabledUseCase
import com.dortano.player.usecase.vodchannels.ObserveVodChannelsSupportedUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.labels.Labels
import bookmarks.usecase.ClearBookmarksUseCase
import bookmarks.usecase.GetChannelBookmark
import bookmarks.usecase.GetScheduleItemProgress
import bookmarks.usecase.SaveProgress
import cast.ObserveCastStateUseCase
import app.badging.ChannelItem
import zaldario.ContentRatingAction
import favourites.FavouritesUseCase
import app.features.FeatureFlags
import com.dortano.legacy.monolith.deeplink.DeeplinkState.PendingAction
import app.playersession.PlaybackParamsMapper
import playback.session.PlaySessionUseCase
import app.provider.Provider
import app.core.RequestHandler
import accessibility.AccessibilityStateProvider
import timing.CountdownTimer
import timing.ElapsedClock
import app.playback.actions.TitleSource
import io.github.aakira.napier.Napier
import java.time.Clock
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import inappnotifications.NotificationController
import com.newrelic.agent.android.instrumentation.Instrumented
import app.cta.CtaSetContext
import app.cta.CtaSetError
import java.time.Instant
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import com.galratec.eventhub.OnEvent
import com.dortano.feature.channels.repository.SelectChannelEvent
import metrics.appstart.UserInteraction
import app.cast.model.ConnectionState
import app.cast.model.PlaybackState
import app.features.FeatureFlag2
import kotlinx.coroutines.flow.combine
import app.ui.events.ViewEvent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlin.time.Duration
import app.ads.overlay.AdOverlayState
import app.ads.overlay.AdOverlayView
import android.view.View
import app.player.mute.ToggleMutePlaybackUseCase
import com.dortano.player.model.session.PlaybackOrigin
import overlayusecases.SetAdOverlayViewListUseCase
import kotlinx.coroutines.flow.onEach
import app.badging.ChannelBroadcast.ItemId
import app.badging.ChannelItem.ChannelId
import com.dortano.feature.channels.LorbeRioPendingImpression
import app.guide.ChannelUiModel
import app.guide.ProgramUiModel
import com.dortano.feature.channels.usecase.ObserveChannelServiceKeyUseCase
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.delay
import com.dortano.player.legacy.model.session.AssetMetadata
import com.dortano.player.legacy.model.session.CoreSessionItem
import playback.mode.PlaybackMode as HudPlaybackMode

/**
 * All dependencies come in through the injected constructor; the screen state starts as
 * LorbeRioState.DEFAULT, view events arrive through handleEvent, and navigation uses
 * ChannelsNavEvent.
 */
@Suppress("TooManyFunctions", "LargeClass", "LongParameterList")
@HiltViewModel
internal class LegacyChannelsViewModel @Inject constructor(
    private val dispatchers: DispatcherProvider,
    private val commonUseCase: ObserveChannelsOutputUseCase,
    private val mimeViaUseCase: AddRecentChannelUseCase,
    private val channelsRepository: ChannelScheduleTrimmer,
    private val playerUseCase: SkipUseCase,
    private val channelsUseCase: HasChannelAssetRightsUseCase,
    private val hudUseCase: ObserveHudVisibilityUseCase,
    private val hudUseCase2: SetFullscreenUseCase,
    private val clock2: ElapsedClock,
    private val timer: CountdownTimer,
    private val hudUseCase3: SetHudMetadataUseCase,
    private val hudControlUseCase: SetHudTypeUseCase,
    private val vodChannelsUseCase: ObserveVodChannelsEnabledUseCase,
    private val vodChannelsUseCase2: ObserveVodChannelsSupportedUseCase,
    private val playerEventUseCase: PlayerEventUseCase,
    private val booleanUseCase: GetBooleanUseCase,
    private val playerStateUseCase: GetCoreConfigUseCase,
    private val channelSelectionUseCase: SelectChannelEventFlowUseCase,
    private val lorbeRioUseCase: SelectChannelEventUseCase,
    private val analytics: AnalyticsListener,
    private val analyticsTracker: ObserveCastStateUseCase,
    private val contentRepository: TitleSource,
    private val castPlaybackAssetUseCase: PlaybackParamsMapper,
    private val autoplayUseCase: RequestHandler,
    private val favouritesUseCase: FavouritesUseCase,
    private val legacyPlayerRepository: PlaybackController,
    private val accessUseCase: ClearBookmarksUseCase,
    private val bookmarkRepository: GetChannelBookmark,
    private val ageRatingUseCase: GetScheduleItemProgress,
    private val featureConfig: SaveProgress,
    private val featureFlags: FeatureFlags,
    private val localisation: GetLocalizationStepsRequiredUseCase,
    private val setAdOverlayViewListUseCase: SetAdOverlayViewListUseCase,
    private val localisationUseCase: GetFreshLocalisationUseCase,
    private val analyticsEvents: LocationListener<ChannelsAnalyticsDefault>,
    private val channelSettingsUseCase: ShouldPlayChannelFlowUseCase,
    private val adBreakUseCase: ContentRatingAction,
    private val channelsUiState: ChannelPlaceholders,
    private val eventSink: PlaySessionUseCase,
    private val playbackUseCase: ResetPlayerUseCase,
    private val pictureInPictureStateUseCase: PictureInPictureStateUseCase,
    private val channelPlaybackUseCase: GetLongUseCase,
    private val clock: Clock,
    private val analyticsHelper: Provider,
    private val appLifecycle: AppLifecycleStateSource,
    private val accountUseCase: GetContentSegmentsUseCase,
    private val ovpUseCase: RefreshOvpTokenAndAccountUseCase,
    private val accountUseCase2: ObserveUserDetailsUseCase,
    private val playerEngine: CommandSource,
    private val labelsProvider: Labels,
    private val vstMetricsTracker: VstMetricsTrackerHelper,
    private val eventHub: EventHub,
    private val accessibilityManager: AccessibilityStateProvider,
    private val brazeTracker: DisplayFlagListener,
    private val ctaSetProvider: CtaSetErrorListener,
    private val privacyRestrictionsCheck: PrivacyRestrictionsCheck,
    private val analyticsControl: ControlClickedEventUseCase,
    private val inAppNotificationEvents: NotificationController,
    private val impressionTracker: ImpressionSubmitter,
    private val closeChannelsUseCase: ToggleMutePlaybackUseCase,
    private val observeChannelServiceKeyUseCase: ObserveChannelServiceKeyUseCase,
) : BaseViewModel<LorbeRioState, ViewEvent, ChannelsNavEvent>(LorbeRioState.DEFAULT) {


    // Written only by updateLinearPlayerState; it holds null when both the instant and the
    // live-edge flag are null.
    private val contentState = MutableStateFlow<LinearPlayerState?>(null)

    private val isBackgroundedFlow = MutableStateFlow(false)

    // Written in onChannelsLoaded. Each new list makes channelSectionsFlow compute its rows again.
    private val channelsFlow = MutableStateFlow<List<ChannelItem>>(emptyList())

    // The current selection as a ChannelsEvent, null until the first pick. onChannelSelectedBody
    // compares a new pick's id with it to detect a reselection, and reselectCurrentChannel and
    // reapplySelectedChannel read it.
    private val selectedChannelFlow = MutableStateFlow<ChannelsEvent?>(null)

    private val chromecastActiveState = MutableStateFlow(false)

    private val fullscreenFlow = MutableStateFlow(false)

    private val headerStateFlow = MutableStateFlow<AssetType>(AssetType.Hidden)

    private val channelIds = MutableStateFlow(emptyList<String>())

    private val autoPlayFlow = MutableStateFlow(false)

    // HUD state for the selected channel; onChannelSelected unhides it and stores the new
    // SelectedChannel. It is exposed read-only through errorEvents and getUiEvents.
    private val focusedChannelFlow = MutableStateFlow(PlayerHudState())

    // A read-only view of focusedChannelFlow, so only this class writes the HUD state.
    private val errorEvents: StateFlow<PlayerHudState> = focusedChannelFlow.asStateFlow()

    private var activeJob: Job? = null

    private var channelSwitchJob: Job? = null

    // The feature flags are read once, when the view model is built; a flag change after that is
    // not seen by this instance.
    private val isAutoplayEnabled: Boolean =
        featureFlags.isEnabled(FeatureFlag2.AutoplayRecommendations)

    private val isContinuousPlayEnabled: Boolean =
        featureFlags.isEnabled(FeatureFlag2.LinearContinuousPlay)

    // Gates the recent-channel update in onChannelSelected.
    private val isLocalMimeViaEnabled: Boolean =
        featureFlags.isEnabled(FeatureFlag2.LocalMimeVia)

    private var sessionJob: Job? = null

    private var autoPlayJob: Job? = null

    private var deeplinkJob: Job? = null

    // Set from SectionAutoScrollStateChange events to whether the section auto-scroll is running.
    private var channelReselected: Boolean = false

    private var hasPendingSelection: Boolean = false

    // Buffered, so sends do not suspend while the buffer has room; receiveAsFlow hands each event
    // to only one collector.
    private val eventChannel = Channel<ViewEvent>(Channel.BUFFERED)

    val eventFlow = eventChannel.receiveAsFlow()

    // Emits the menu actions for each distinct user; flatMapLatest drops the previous user's flow
    // when a new one arrives. No user yields null, which filterNotNull removes. An upstream error
    // is logged and ends the flow.
    private val actionFlow: Flow<ChannelsMenuActions> = accountUseCase2()
        .distinctUntilChanged()
        .flatMapLatest(::hasNonBettingUserAccessFlow)
        .catch { Napier.w(message = it.message.orEmpty(), throwable = it) }
        .filterNotNull()

    // Recomputed on every emission of the channel list, so sections always reflect the latest
    // channels.
    val channelSectionsFlow = channelsFlow.map { channels ->
        calculateChannelSections(channels, sections.value).map {
            // The when is exhaustive over the built SectionItem kinds, a section's header and its
            // channel rows; a new kind added to SectionItem would have to be mapped here as well.
            when (it) {
                is SectionItem.HeaderItem -> SectionItem.HeaderItem(sectionId = it.sectionId, title = it.title)
                is SectionItem.ChannelItem -> SectionItem.ChannelItem(sectionId = it.sectionId, channel = it.channel)
            }
        }
    }

    private val pendingActionChannel = Channel<PendingAction>()

    companion object

    // Maps each LinearPlayerState to its instant, and a null state to null.
    @Instrumented
    private class InstantMapFlow(private val upstream: Flow<LinearPlayerState?>) :
        Flow<Instant?> {
        override suspend fun collect(collector: FlowCollector<Instant?>) {
            // Every upstream value passes through InstantMapCollector, which does the mapping.
            upstream.collect(InstantMapCollector(collector))
        }
    }

    @Instrumented
    private class InstantMapCollector<T>(private val downstream: FlowCollector<Instant?>) :
        FlowCollector<T> {
        override suspend fun emit(value: T) {
            // The cast is unchecked for the generic T; a value that is not a LinearPlayerState or
            // null fails with a ClassCastException.
            val it = (value as LinearPlayerState?)?.instant
            downstream.emit(it)
        }
    }

    // Maps each LinearPlayerState to its near-live-edge flag, and a null state to null.
    @Instrumented
    private class BooleanMapFlow(private val upstream: Flow<LinearPlayerState?>) :
        Flow<Boolean?> {
        override suspend fun collect(collector: FlowCollector<Boolean?>) {
            upstream.collect(BooleanMapCollector(collector))
        }
    }

    @Instrumented
    internal class BooleanMapCollector<T>(private val downstream: FlowCollector<Boolean?>) :
        FlowCollector<T> {
        override suspend fun emit(value: T) {
            // Unchecked cast, as in InstantMapCollector: a value of any other type fails here.
            val it = (value as LinearPlayerState?)?.isNearLiveEdge
            downstream.emit(it)
        }
    }

    // Wraps a CtaSetErrorListener and forwards each error unchanged.
    @Instrumented
    private class CtaSetErrorReporter(private val receiver: CtaSetErrorListener) {
        fun reportError(id: String, error: CtaSetError, context: CtaSetContext?) {
            this.receiver.onCtaSetError(id, error, context)
        }
    }

    // The single path for selecting a channel: a repeat pick of the current channel only shows the
    // programme bar; any other pick stores the event, builds the selected schedule, and requests
    // playback. The sponsor and campaign id travel into the event and from it into the session
    // item.
    private suspend fun onChannelSelectedBody(
        channel: ChannelItem,
        selectedChannelSponsor: String?,
        selectedChannelCampaignTrackingId: String?,
        videoInitiate: LegacyChannelsViewModel.VideoInitiate,
        autoplayTimeout: Long,
    ) {
        val channelId = channel.id
        val selectedChannel = selectedChannelFlow.value
        // A stored id equal to the picked one is a reselection; with nothing selected yet the ids
        // never match and the pick goes ahead.
        if (channelId == selectedChannel?.id) {
            onSelectedChannelReselected()
            return
        }
        val channelsState: LegacyChannelsViewModel.ChannelsEvent = when (channel) {
            is ChannelItem.LinearChannel -> {
                // The channel counts as live only when its first schedule item's isLive is true; a
                // null flag or an empty schedule counts as not live.
                val isCurrentlyLive = channel.scheduleItems.firstOrNull()?.data?.isLive == true
                this.createSelectedChannel(
                    channel = channel,
                    sponsor = selectedChannelSponsor,
                    campaignId = selectedChannelCampaignTrackingId,
                    videoInitiate = videoInitiate,
                    initialIsLiveStatus = isCurrentlyLive,
                    autoplayTimeout = autoplayTimeout
                )
            }
            is ChannelItem.VodChannel -> {
                // A VOD channel with an empty schedule cannot be selected; returning here leaves
                // the previous selection and the player as they were.
                val currentSchedule = channel.scheduleItems.firstOrNull() ?: return
                this.createSelectedVodChannel(
                    channel = channel,
                    originalChannelTitle = currentSchedule.name,
                    startTime = currentSchedule.startTime,
                    duration = currentSchedule.duration,
                    videoInitiate = videoInitiate,
                    isLive = currentSchedule.data.isLive == true,
                    sponsor = selectedChannelSponsor,
                    campaignId = selectedChannelCampaignTrackingId,
                    autoplayTimeout = autoplayTimeout
                )
            }
        }
        // Stored before the suspending steps below, so a later pick of the same channel already
        // finds it and is treated as a reselection.
        selectedChannelFlow.value = channelsState
        // Null here selects the schedule's first item in onChannelSelected.
        this.onChannelSelected(
            channel = channel,
            selectedVodContentId = null
        )
        // Playback is requested last, after the controls already show the new selection.
        sendPlayEvent(channelsState)
    }

    /**
     * Plays the selected channel in the tab's player: its session item (the current programme of a
     * linear channel, the selected item of a VOD channel, from its saved progress) is offered to the
     * player, at once or after the selection's autoplay wait. A channel carrying a notification is
     * not played; the running session is ended instead.
     */
    private suspend fun sendPlayEvent(channelsEvent: ChannelsEvent) {
        // Cancelled first, so the previous channel's pending countdown cannot fire even when this
        // call returns early below.
        autoplayJob?.cancel()
        // A channel missing from the loaded list gets no play request at all.
        val channelItem = channelsStateList.value.firstOrNull { it.id == channelsEvent.id } ?: return
        if (channelItem.notification != null) {
            playerUseCase()
            return
        }
        // A null session item, for mismatched kinds or an empty schedule, calls the same use case
        // as a notification does.
        val sessionItem = channelsEvent.toCoreSessionItem(channelItem) ?: run {
            playerUseCase()
            return
        }
        val matchingItem = when (channelItem) {
            is ChannelItem.VodChannel -> channelItem.scheduleItems.firstOrNull {
                // A VOD event's own schedule item is looked up; a Linear channel uses its first,
                // current, item. Kinds already match here, because toCoreSessionItem returned null
                // otherwise.
                it.id == (channelsEvent as? ChannelsEvent.VOD)?.scheduleItemId
            }
            is ChannelItem.LinearChannel -> channelItem.scheduleItems.firstOrNull()
        } ?: return
        // The saved progress is looked up by channel id and item id; no progress means no
        // start-position override.
        val seamlessPlay = createPlaybackAction(
            sessionItem = sessionItem,
            bookmark = ageRatingUseCase(GetScheduleItemProgress.Params(channelsEvent.id, matchingItem.id)),
        )
        // Only a positive wait defers playback. For example, a 5000 ms timeout plays after five
        // seconds, while zero, as guide picks and the first load pass, plays at once.
        if (channelsEvent.autoplayTimeout.isPositive()) {
            startAutoplay(channelsEvent.autoplayTimeout.inWholeMilliseconds, seamlessPlay)
        } else {
            seamlessPlay()
        }
    }

    /**
     * Returns null when the event kind and the channel kind differ, or the channel has nothing to
     * play.
     */
    private suspend fun ChannelsEvent.toCoreSessionItem(channel: ChannelItem): CoreSessionItem? {
        // The current value from hudUseCase is taken as the fullscreen flag that picks the player
        // mode.
        val playerMode = selectPlayerModeForRequest(hudUseCase().value)
        return when (this) {
            is ChannelsEvent.Linear -> if (channel is ChannelItem.LinearChannel) toCoreSessionItemLive(this, playerMode, channel) else null
            is ChannelsEvent.VOD -> if (channel is ChannelItem.VodChannel) toCoreSessionItemVod(this, playerMode, channel) else null
        }
    }

    private suspend fun toCoreSessionItemLive(
        event: ChannelsEvent.Linear,
        playerMode: HudPlaybackMode,
        channel: ChannelItem.LinearChannel,
    ): CoreSessionItem? {
        // A linear channel with no schedule items yields no session item.
        val programme = channel.scheduleItems.firstOrNull() ?: return null
        // The privacy check uses the channel's restrictions, whereas a VOD item is checked against
        // the item's own restrictions.
        return buildLinearSessionItem(
            channel,
            programme,
            playerMode,
            event.videoInitiate.toVideoInitiate(),
            event.sponsorName,
            event.campaignTrackingId,
            privacyRestrictionsCheck.isAllowed(channel.privacyRestrictions),
        )
    }

    private suspend fun toCoreSessionItemVod(
        event: ChannelsEvent.VOD,
        playerMode: HudPlaybackMode,
        channel: ChannelItem.VodChannel,
    ): CoreSessionItem? {
        // Returns null when the event's item is not in this channel's schedule.
        val scheduleItem = channel.scheduleItems.firstOrNull { it.id == event.scheduleItemId } ?: return null
        // The position decides the neighbour flags passed below: with three items, index 0 gives
        // true for a later item and false for an earlier one, and index 2 gives the reverse.
        val index = channel.scheduleItems.indexOf(scheduleItem)
        return buildVodSessionItem(
            channel,
            scheduleItem,
            index < channel.scheduleItems.size - 1,
            index > 0,
            playerMode,
            event.sponsorName,
            event.campaignTrackingId,
            event.videoInitiate.toVideoInitiate(),
            privacyRestrictionsCheck.isAllowed(scheduleItem.data.privacyRestrictions),
        )
    }

    // Maps the event's initiation to the value used in the session metadata.
    private fun VideoInitiate.toVideoInitiate(): AssetMetadata.VideoInitiate = when (this) {
        VideoInitiate.AutoPlay -> AssetMetadata.VideoInitiate.AUTO_PLAY
        VideoInitiate.Continuous -> AssetMetadata.VideoInitiate.CONTINUOUS
        VideoInitiate.Manual -> AssetMetadata.VideoInitiate.MANUAL
    }

    private fun ChannelsEvent.selectPlayerModeForRequest(isFullscreen: Boolean): HudPlaybackMode {
        // Every event is mapped to a mode from its kind and the fullscreen flag. For example, a
        // VOD event while not fullscreen gives VodChannelMini.
        return when {
            this is ChannelsEvent.Linear && isFullscreen -> HudPlaybackMode.Linear
            this is ChannelsEvent.Linear && !isFullscreen -> HudPlaybackMode.LinearMini
            this is ChannelsEvent.VOD && isFullscreen -> HudPlaybackMode.VodChannel
            else -> HudPlaybackMode.VodChannelMini
        }
    }

    // Builds a deferred action, so it can wait for the autoplay countdown; the saved progress is
    // where the item starts.
    private fun createPlaybackAction(sessionItem: CoreSessionItem, bookmark: Duration?): () -> Unit = {
        eventSink(
            PlaySessionUseCase.Params(
                sessionItem,
                startPositionOverride = bookmark?.inWholeMilliseconds,
            ),
        )
    }

    /**
     * Starts the autoplay timer, cancelling any earlier autoplay job still pending, so only the
     * latest timeout stands and only the latest session action fires.
     */
    fun startAutoplay(autoplayTimeout: Long, offerSessionAction: () -> Unit) {
        autoplayJob?.cancel()

        autoplayJob = launch(dispatchers.main()) {
            // The wait is cancellable: cancelling autoplayJob during it stops the action. For
            // example, startAutoplay(3000, a) followed 500 ms later by startAutoplay(1000, b) runs
            // only b, 1500 ms after the first call.
            delay(autoplayTimeout)
            offerSessionAction()
        }
    }

    // Matches on id alone; userSegments is not read. A null event or an unknown id gives null.
    private fun findChannelForEvent(
        channels: List<ChannelItem>,
        event: LegacyChannelsViewModel.ChannelsEvent?,
        userSegments: List<String>,
    ): ChannelItem? {
        return channels.find { channel ->
            channel.id == event?.id
        }
    }

    // Cancels and forgets the session job, so a later check of sessionJob sees none.
    fun cancelPendingJob() {
        sessionJob?.cancel()
        sessionJob = null
    }

    fun cancelAutoplay(reselectChannel: Boolean = false) {
        // Returns when no countdown is running, so a finished or cancelled countdown neither
        // cancels nor reselects.
        if (autoplayJob?.isActive != true) return

        autoplayJob?.cancel()
        // Reselecting rebuilds the stored channel's schedule without playing; the countdown's
        // playback is not restarted.
        if (reselectChannel) {
            launch(dispatchers.main()) {
                reselectCurrentChannel()
            }
        }
    }

    fun setBrazeDisplay(display: Boolean) {
        // Forwards the display flag to the listener unchanged.
        brazeTracker.onDisplayFlagChanged(display)
    }

    fun updateUserEntitlements() {
        launch(dispatchers.main()) {
            // The token and account are refreshed here only while AsyncNotifications is off; with
            // the flag on, this call does nothing.
            if (!featureFlags.isEnabled(FeatureFlag2.AsyncNotifications)) {
                ovpUseCase(
                    RefreshOvpTokenAndAccountUseCase.Params(
                        isThrottled = false,
                        origin = "LegacyChannelsViewModel",
                    ),
                )
            }
        }
    }

    fun onScreenResumed() {
        // Each resume restarts the service-key observation; observeChannelServiceKeyChanges
        // cancels the previous job first, so resumes do not stack collectors.
        observeChannelServiceKeyChanges()
    }

    fun setVideoControlViews(views: List<View>) {
        // Every given view is registered as a video-control overlay with the reason "channels"; an
        // empty list registers none.
        setAdOverlayViewListUseCase(
            SetAdOverlayViewListUseCase.SetFragmentState(
                AdOverlayState.Fragment(
                    views.map {
                        AdOverlayView(
                            view = it,
                            purposeType = AdOverlayView.PurposeType.VIDEO_CONTROLS,
                            detailedReason = "channels",
                        )
                    },
                ),
            ),
        )
    }
    // The same HUD state flow as errorEvents, exposed through getUiEvents.
    private val uiEvents: Flow<PlayerHudState> = errorEvents

    fun getUiEvents(): Flow<PlayerHudState> = uiEvents

    fun onClose() {
        // Closing only invokes closeChannelsUseCase; no state in this class changes.
        closeChannelsUseCase()
    }

    fun onFullscreenClick() {
        // Both steps run in one coroutine, so the control click is reported after the fullscreen
        // request returns.
        launch {
            hudUseCase2(SetFullscreenUseCase.Params(isFullscreen = true))
            analyticsControl.execute()
        }
    }

    fun reapplySelectedChannel() {
        // Sends the current selection to the app-wide channel event again; with nothing selected,
        // nothing is sent.
        selectedChannelFlow.value?.let {
            sendSelectedChannelEvent(it)
        }
    }

    fun onLocationRequest() {
        launch(dispatchers.main()) {
            // The fresh localisation is fetched before the signal, so the refresh it triggers runs
            // after it.
            prepareLocationRequest()
            // The conflated channel keeps only the newest signal, so several answers before the
            // collector runs give one refresh.
            locationRequestChannel.send(Unit)
        }
    }

    fun updateLinearPlayerState(instant: Instant?, isNearLiveEdge: Boolean?) {
        // Only both values null clears the state; for example (null, true) still stores a state
        // with a null instant.
        contentState.value = if (instant == null && isNearLiveEdge == null) null else LinearPlayerState(instant, isNearLiveEdge)
    }

    fun refresh() {
        // Only stops a pending autoplay countdown, without reselecting; the channels are not
        // loaded again.
        cancelAutoplay()
    }

    fun sendPlaybackSession(origin: PlaybackOrigin, playbackDuration: Long, playbackPosition: Long) {
        // Runs on the main dispatcher; playbackSession itself saves progress for VOD selections
        // only.
        launch(dispatchers.main()) {
            playbackSession(
                sessionOrigin = origin,
                playbackDuration = playbackDuration,
                playbackPosition = playbackPosition,
            )
        }
    }

    override fun handleEvent(
        event: ViewEvent,
        currentState: LorbeRioState,
    ) {
        // Each view event kind maps to one handler; a new ViewEvent kind needs its own branch
        // here.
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
                // Applied only while the bar is visible, so this event can hide the programme bar
                // but cannot bring it back.
                updateVisibility(visible = event.visible)
            }

            is ViewEvent.SectionClick -> applySectionSelection(sectionId = event.sectionId)
            is ViewEvent.SectionScroll -> selectSectionIfUnlocked(sectionId = event.sectionId)
            is ViewEvent.CtaClick -> trackCurrentChannel()
        }
    }

    // The player's position in the live stream and whether it is near the live edge; either may be
    // null.
    private data class LinearPlayerState(
        val instant: Instant?,
        val isNearLiveEdge: Boolean?,
    )


    // Content to play on a channel: either a linear stream or a scheduled VOD item.
    internal sealed class ChannelsEvent {
        /**
         * Channel identity, compared on reselection and used to look up the loaded channel.
         */
        abstract val id: ChannelId
        /**
         * How long to wait before playing; zero or less plays at once in sendPlayEvent.
         */
        abstract val autoplayTimeout: kotlin.time.Duration

        /**
         * Built by createSelectedChannel for a linear channel.
         */
        data class Linear(
            override val id: ChannelId,
            val sponsorName: String?,
            val campaignTrackingId: String?,
            val videoInitiate: VideoInitiate,
            val captioned: Boolean,
            override val autoplayTimeout: kotlin.time.Duration,
        ) : ChannelsEvent()

        /**
         * Built by createSelectedVodChannel; startTime and duration come from the selected
         * schedule item.
         */
        data class VOD(
            override val id: ChannelId,
            val sponsorName: String?,
            val campaignTrackingId: String?,
            val videoInitiate: VideoInitiate,
            val captioned: Boolean,
            override val autoplayTimeout: kotlin.time.Duration,
            val scheduleItemId: ItemId,
            val startTime: Instant,
            val duration: Duration,
        ) : ChannelsEvent()
    }

    // How playback was started: guide taps use Manual, while the first load and outside channel
    // events use AutoPlay.
    internal enum class VideoInitiate { AutoPlay, Continuous, Manual }

    // The SelectedChannel, with its schedule items, shown by the controls; playbackSession reads
    // it to save progress.
    private val selectedChannel = MutableStateFlow<SelectedChannel?>(null)
    // Exposed as navigationEvents, so the fragment sees loading, selection, channels and error
    // changes.
    private val channelsState = MutableStateFlow(LegacyChannelsState.DEFAULT)

    // Written together with channelsFlow and channelsStateList on each load.
    private val channels = MutableStateFlow<List<ChannelItem>>(emptyList())

    // Bundles the selection event, its channel, the channel list, an error and the screen state in
    // one value.
    internal data class InternalLegacyChannelsState(
        val selectedChannelId: ChannelsEvent?,
        val channel: ChannelItem?,
        val channels: List<ChannelItem>,
        val error: AssetType?,
        val lorbeRioState: LorbeRioState,
    )


    // The autoplay countdown read by sendPlayEvent, startAutoplay and cancelAutoplay.
    private var autoplayJob: Job? = null

    private fun observeChannelServiceKeyChanges() {
        serviceKeyJob?.cancel()
        // Collected on the io dispatcher; the job runs until it is cancelled by the next resume.
        serviceKeyJob = launch(dispatchers.io()) {
            // A service-key emission refreshes the channels only while isVisible is true; an
            // emission of isVisible also re-runs the refresh while visible.
            combine(observeChannelServiceKeyUseCase(), isVisible) { serviceKey, visible -> serviceKey to visible }
                .filter { (_, visible) -> visible }
                .onEach { refreshChannels() }
                .collect()
        }
    }

    /**
     * Updates the UI selected sub-nav section, bypassing [skipSectionSelection].
     */
    private fun applySectionSelection(sectionId: String) {
        // The sub-nav selection is applied before the selection is logged.
        setState { withSubnavSection(sectionId, this) }
        onSectionSelected(sectionId)
    }

    private fun selectProgram(program: ProgramUiModel, channel: ChannelUiModel) {
        // The guide's channel is matched by service key, and the programme by comparing its id
        // with the schedule item id's value; a miss at either step ignores the click.
        val channelItem = channelsStateList.value
            .firstOrNull { it.serviceKey == channel.serviceKey } ?: return
        val scheduleItem = channelItem.scheduleItems
            .firstOrNull { it.id.value == program.id } ?: return
        // Selects the programme on its channel, then hides the programme bar.
        setSelectedProgram(channel = channelItem, program = scheduleItem)
        setState {
            copy(programBarState = programBarState.copy(isVisible = false))
        }
    }

    /**
     * Applies the selected sub-nav section unless [skipSectionSelection] is set.
     */
    private fun selectSectionIfUnlocked(sectionId: String) {
        // While skipSectionSelection is true, scroll-driven selections are dropped, whereas
        // section clicks go through applySectionSelection directly.
        if (!skipSectionSelection) {
            applySectionSelection(sectionId)
        }
    }
    // Starts true; observeChannelServiceKeyChanges refreshes only while it holds true.
    private val isVisible: MutableStateFlow<Boolean> = MutableStateFlow(true)

    private fun updateVisibility(visible: Boolean) {
        // While a screen reader is on, visibility requests are ignored and the program bar keeps
        // its current state.
        if (accessibilityManager.isAccessibilityEnabled()) return
        setState {
            copy(programBarState = programBarState.copy(isVisible = visible))
        }
    }

    private fun onImpressionEvent(
        tileId: String,
        gridRowIndex: Int,
        gridColumnIndex: Int,
        tileIndex: Int,
        serviceKey: String,
    ) {
        launch {
            // Queues the tile's grid position and service key as a pending impression; the second
            // and last two fields are left null.
            impressionTracker.enqueuePendingImpression(
                LorbeRioPendingImpression(
                    tileId,
                    null,
                    gridRowIndex,
                    gridColumnIndex,
                    tileIndex,
                    serviceKey,
                    null,
                    null,
                ),
            )
        }
    }
    // Owned by observeChannelServiceKeyChanges, which cancels it before starting a new one.
    private var serviceKeyJob: Job? = null

    private fun withSubnavSection(sectionId: String, state: LorbeRioState): LorbeRioState {
        // Changes only the selected section id; the rest of the state is kept.
        return state.copy(
            subNavState = state.subNavState.copy(selectedSectionId = sectionId)
        )
    }
    // The list used for every lookup by id or service key when selecting, playing or reselecting;
    // empty until the first load.
    private val channelsStateList = MutableStateFlow(emptyList<ChannelItem>())

    // When true, sub-navigation section selections do not update the section UI.
    private var skipSectionSelection: Boolean = false

    // The guide's sections as the server last listed them.
    private val sections = MutableStateFlow(emptyList<SectionUiModel>())

    // One-off requests to the fragment; buffered so a request sent while no collector is attached
    // waits for the next one.
    private val legacyEvents = Channel<LegacyChannelsEvent>(Channel.BUFFERED)

    // Signals that the location permission was answered, so the channels load again.
    private val locationRequestChannel = Channel<Unit>(Channel.CONFLATED)

    // Kept so that a new refresh cancels the running load, and only one load's results are applied
    // at a time.
    private var refreshJob: Job? = null

    /** The loading state, the selected channel, the channels and the error panel, for the fragment. */
    val navigationEvents: Flow<LegacyChannelsState> = channelsState

    /** The fragment's one-off requests (the location permission). */
    val lorbeRioStateFlow: Flow<LegacyChannelsEvent> = legacyEvents.receiveAsFlow()

    // The collection starts with the view model, so an answer sent before the first resume still
    // triggers a load.
    init {
        // An answered location request loads the channels again, now with the location.
        launch { locationRequestChannel.receiveAsFlow().collect { refreshChannels() } }
    }

    /**
     * Loads the channels and their sections from the server and rebuilds the guide from them. A
     * device that needs the location permission first asks the fragment for it; a failed load
     * shows the same error notice as the channels screen, with a retry.
     */
    private fun refreshChannels() {
        refreshJob?.cancel()
        refreshJob = launch {
            // The permission request is sent to the fragment, but the load below goes ahead
            // without waiting for the answer; the answer then triggers another refresh.
            if (localisation() == LocalisationRequestMode.ObtainUserPermissionAndMakeLocationRequest) {
                legacyEvents.send(LegacyChannelsEvent.RequestLocationPermission)
            }
            // Every emission of the use case is handled, so a later result replaces the earlier
            // channels or shows the error notice.
            commonUseCase(sectionNavigation = "").collect { result ->
                when (result) {
                    is Result.Success -> onChannelsLoaded(result.value)
                    is Result.Failure -> onChannelsFailed(result.error)
                }
            }
        }
    }

    private suspend fun onChannelsLoaded(output: ChannelsOutput) {
        // Channels with empty schedules are filled in before any of the lists below are set.
        val channels = channelsUiState.fillEmptySchedules(output.channels)
        // Set before channelsFlow, because channelSectionsFlow reads sections.value when the new
        // list arrives; in the opposite order the rows would use the old sections.
        sections.value = output.sections.toSectionUiModels()
        channelsFlow.value = channels
        this.channels.value = channels
        channelsStateList.value = channels
        // The same rows that channelSectionsFlow emits, computed here to build the guide state.
        val items = calculateChannelSections(channels, sections.value)
        val guide = ChannelGuideStateFactory.build(ChannelsDataManagerState(sections = sections.value, lorbeRioItems = items), clock)
        // The rebuilt guide keeps the current programme bar state, so a reload does not show or
        // hide the bar.
        setState { guide.copy(programBarState = programBarState) }
        // Marks loading done and clears any earlier error along with the new channels.
        channelsState.value = channelsState.value.copy(isLoading = false, channels = channels, error = null)
        // The first load selects the first channel, so the guide opens on something.
        if (selectedChannelFlow.value == null) {
            // Autoplay with a zero wait, so the first channel starts playing at once; an empty
            // list selects nothing.
            channels.firstOrNull()?.let { onChannelSelectedBody(it, null, null, VideoInitiate.AutoPlay, 0L) }
        }
    }

    private fun onChannelsFailed(error: Throwable) {
        // Only the loading flag changes; the previous channels and selection stay in place behind
        // the notice.
        Napier.w(message = "Failed to load channels", throwable = error)
        channelsState.value = channelsState.value.copy(isLoading = false)
        // The notice stays until a button is pressed: Retry loads again through refreshChannels,
        // and the second button navigates home.
        inAppNotificationEvents.showNotification(
            InAppNotification(
                icon = InAppNotification.Icon.Error,
                message = InAppNotification.Label.StringResource(LabelStringIds.genericErrorTitle),
                timeout = InAppNotification.Timeout.Persistent,
                dismissOnTouch = false,
                primaryButton = InAppNotification.Button.Dismiss(
                    label = InAppNotification.Label.StringResource(LabelStringIds.retry),
                    action = { refreshChannels() },
                ),
                secondaryButton = InAppNotification.Button.Dismiss(
                    label = InAppNotification.Label.StringResource(LabelStringIds.navigationHome),
                    action = { navigate(ChannelsNavEvent.NavigateToHome) },
                ),
            ),
        )
    }

    /**
     * The guide's rows: each section's header, then its channels in the section's order. A section
     * none of whose channels is loaded is left out, and the recent channels' section takes its
     * localised title.
     */
    private fun calculateChannelSections(channels: List<ChannelItem>, sections: List<SectionUiModel>): List<SectionItem> =
        buildList {
            // Rows follow the section order and, inside a section, the order of its service keys;
            // a channel listed in two sections appears in both.
            for (section in sections) {
                // Keys with no loaded channel are skipped. For example, keys [a, x, b] with x not
                // loaded give a header, then rows for a and b.
                val sectionChannels = section.channelServiceKeys.mapNotNull { key -> channels.find { it.serviceKey == key } }
                if (sectionChannels.isEmpty()) continue
                // Only the section with code "RECENT" takes the localised title; others keep their
                // server name.
                val title = if (section.code == "RECENT") {
                    labelsProvider.getFormattedString(LabelStringIds.MimeViaSectionTitle)
                } else {
                    section.name
                }
                // The section code is the id of both the header and its channel rows.
                add(SectionItem.HeaderItem(section.code, title))
                sectionChannels.forEach { add(SectionItem.ChannelItem(section.code, ChannelUiMapper.toUiModel(it))) }
            }
        }

    // Turns a linear channel pick into a Linear event; the wait in milliseconds becomes a
    // Duration, so 1500 becomes 1.5 seconds.
    private fun createSelectedChannel(
        channel: ChannelItem.LinearChannel,
        sponsor: String?,
        campaignId: String?,
        videoInitiate: VideoInitiate,
        initialIsLiveStatus: Boolean,
        autoplayTimeout: Long,
    ): ChannelsEvent = ChannelsEvent.Linear(
        id = channel.id,
        sponsorName = sponsor,
        campaignTrackingId = campaignId,
        videoInitiate = videoInitiate,
        // A schedule item's live flag and its captioned flag are one field (ScheduleItemData).
        captioned = initialIsLiveStatus,
        autoplayTimeout = autoplayTimeout.milliseconds,
    )

    // Turns a VOD channel pick into a VOD event for its first schedule item; the schedule's Java
    // duration is converted to a Kotlin Duration.
    private fun createSelectedVodChannel(
        channel: ChannelItem.VodChannel,
        originalChannelTitle: ItemId,
        startTime: Instant,
        duration: java.time.Duration,
        videoInitiate: VideoInitiate,
        isLive: Boolean,
        sponsor: String?,
        campaignId: String?,
        autoplayTimeout: Long,
    ): ChannelsEvent = ChannelsEvent.VOD(
        id = channel.id,
        sponsorName = sponsor,
        campaignTrackingId = campaignId,
        videoInitiate = videoInitiate,
        captioned = isLive,
        autoplayTimeout = autoplayTimeout.milliseconds,
        // A schedule item's name is its id (ChannelBroadcast).
        scheduleItemId = originalChannelTitle,
        startTime = startTime,
        duration = duration.toKotlinDuration(),
    )

    /**
     * Makes [channel] the selected one: its schedule, with [selectedVodContentId]'s item selected
     * (or the current, first one), each item with its asset rights. The controls show it, and a
     * picked channel joins the recent channels when they are kept on the device.
     */
    private suspend fun onChannelSelected(channel: ChannelItem, selectedVodContentId: String?) {
        // indexOfFirst gives -1 for no match or a null id, and coerceAtLeast(0) turns that into
        // the first item. For example, an id matching the third item gives 2, while an unknown id
        // gives 0.
        val selectedIndex = channel.scheduleItems.indexOfFirst { it.id.value == selectedVodContentId }.coerceAtLeast(0)
        // Asset rights are checked once for each schedule item, in order; an empty schedule gives
        // an empty list.
        val scheduleItems = channel.scheduleItems.mapIndexed { position, item ->
            SelectedChannel.ScheduleItem(
                channel = channel,
                scheduleItem = item,
                isSelected = position == selectedIndex,
                hasAssetRights = channelsUseCase(HasChannelAssetRightsUseCase.HasChannelAssetRightsParams(item)),
                position = position,
                isLive = item.data.isLive == true,
                captioned = item.data.isLive == true,
            )
        }
        // The CTA starts null, so PlayerHudStateCombiner reports no CTA for a fresh selection.
        val selected = SelectedChannel(channel = channel, scheduleItems = scheduleItems, cta = null)
        selectedChannel.value = selected
        // The new selection goes to the fragment's state and to the HUD state, and isHidden =
        // false makes the HUD show it.
        channelsState.value = channelsState.value.copy(selectedChannel = selected)
        focusedChannelFlow.value = focusedChannelFlow.value.copy(isHidden = false, selectedChannel = selected)
        if (isLocalMimeViaEnabled) {
            // Only the service key is passed to the recent-channel use case.
            mimeViaUseCase(channel.serviceKey)
        }
    }

    /** Picking the selected channel again shows its programme bar. */
    private fun onSelectedChannelReselected() {
        // Only the programme bar changes; the player and the stored selection are untouched.
        setState { copy(programBarState = programBarState.copy(isVisible = true)) }
    }

    /** Selects the stored channel event's channel again (a touch that stops the autoplay countdown). */
    private suspend fun reselectCurrentChannel() {
        val event = selectedChannelFlow.value ?: return
        // A stored selection whose channel is gone from the loaded list is not reselected.
        val channel = channelsStateList.value.firstOrNull { it.id == event.id } ?: return
        // Rebuilds the selection with the first schedule item selected, and no play request is
        // made.
        onChannelSelected(channel = channel, selectedVodContentId = null)
    }

    /** Sends the selection as the channel event that the rest of the app observes. */
    private fun sendSelectedChannelEvent(event: ChannelsEvent) {
        // The sealed base class does not declare sponsor or campaign, so each kind is read
        // separately.
        val (sponsor, campaign) = when (event) {
            is ChannelsEvent.Linear -> event.sponsorName to event.campaignTrackingId
            is ChannelsEvent.VOD -> event.sponsorName to event.campaignTrackingId
        }
        // The event carries the channel id's value as the service key, along with the stored
        // autoplay wait.
        lorbeRioUseCase(
            SelectChannelEventUseCase.Params(
                SelectChannelEvent(
                    serviceKey = event.id.value,
                    sponsorName = sponsor,
                    campaignTrackingId = campaign,
                    autoplayTimeout = event.autoplayTimeout,
                ),
            ),
        )
    }

    /** Fetches the localisation afresh, now that the location permission was answered. */
    private suspend fun prepareLocationRequest() {
        localisationUseCase()
    }

    /**
     * A stopped playback keeps its position: on a VOD channel the selected programme's progress is
     * saved. The origin and the duration are not kept.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun playbackSession(sessionOrigin: PlaybackOrigin, playbackDuration: Long, playbackPosition: Long) {
        // Only a selected VOD channel with a selected item saves progress; any other case returns
        // without saving.
        val selected = selectedChannel.value ?: return
        if (selected.channel !is ChannelItem.VodChannel) return
        val item = selected.selectedItem ?: return
        // The position in milliseconds is saved as a Duration, so 90000 is saved as 90 seconds.
        featureConfig(SaveProgress.Params(selected.channel, item.scheduleItem, playbackPosition.milliseconds))
    }

    /** A channel picked in the guide is selected by hand. */
    private fun updateChannelSelection(channel: ChannelUiModel) {
        // A channel that is no longer in the loaded list ignores the tap.
        val channelItem = channelsStateList.value.firstOrNull { it.serviceKey == channel.serviceKey } ?: return
        // Manual with a zero wait, so the picked channel plays at once; picking the current
        // channel shows its programme bar instead.
        launch { onChannelSelectedBody(channelItem, null, null, VideoInitiate.Manual, 0L) }
    }

    /** A programme picked in the guide is selected on its channel. */
    private fun setSelectedProgram(channel: ChannelItem, program: ChannelBroadcast) {
        // Only the schedule's selected item changes; the stored event and the player are not
        // touched.
        launch { onChannelSelected(channel = channel, selectedVodContentId = program.id.value) }
    }

    private fun onSectionSelected(sectionId: String) {
        Napier.d("Section selected: $sectionId")
    }

    private fun trackCurrentChannel() {
        // Logs the selected channel's service key, or null with no selection.
        Napier.d("CTA clicked on channel: ${selectedChannel.value?.channel?.serviceKey}")
    }

    /** A channel asked for elsewhere (its service key) is selected, with its sponsor and autoplay wait. */
    internal suspend fun onSelectChannelEvent(event: SelectChannelEvent) {
        // A service key that is not in the loaded channels is ignored.
        val channel = channelsStateList.value.firstOrNull { it.serviceKey == event.serviceKey } ?: return
        // The event's Duration goes in as milliseconds and comes back as a Duration in the created
        // event. For example, 2.5 seconds becomes 2500, so playback starts after 2500 ms.
        onChannelSelectedBody(channel, event.sponsorName, event.campaignTrackingId, VideoInitiate.AutoPlay, event.autoplayTimeout.inWholeMilliseconds)
    }

    /** The account's segments, which decide what the channels' menu offers; no user, no actions. */
    private fun hasNonBettingUserAccessFlow(userDetails: UserDetails?): Flow<ChannelsMenuActions?> =
        flowOf(userDetails?.let { details -> ChannelsMenuActions(accountSegments = details.segmentation.account.map { it.name }) })

    /** What the channels' menu may offer the user: decided by the account's segments. */
    internal data class ChannelsMenuActions(val accountSegments: List<String>)
}

/**
 * Pairs two flags in their given order.
 */
private object BooleanPairFunction {
    suspend fun combine(
        a: Boolean,
        b: Boolean,
    ): Pair<Boolean, Boolean> = Pair(a, b)
}

/**
 * Maps each playback state to true only for Playing; every other state gives false.
 */
private class PlayingStateFlow(
    private val upstream: Flow<PlaybackState>,
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(PlayingStateCollector(collector))
    }
}

private class PlayingStateCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<PlaybackState> {
    override suspend fun emit(value: PlaybackState) {
        downstream.emit(value == PlaybackState.Playing)
    }
}

/**
 * Passes on only those OnEvent values whose event is a UserInteraction; all others are dropped.
 */
private class InteractionFlow(
    private val upstream: Flow<OnEvent>,
) : Flow<OnEvent> {
    override suspend fun collect(collector: FlowCollector<OnEvent>) {
        upstream.collect(InteractionFilterCollector(collector))
    }
}

private class InteractionFilterCollector<T>(
    private val downstream: FlowCollector<T>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The unchecked cast fails for a value that is not an OnEvent.
        val onEvent = value as OnEvent
        if (onEvent.event is UserInteraction) {
            downstream.emit(value)
        }
    }
}

/**
 * Builds the legacy HUD state from the given flags, the cast connection, and the HUD state's
 * selected channel and error.
 */
private class PlayerHudStateCombiner {
    // The first flag does not take part in the resulting state.
    suspend fun createState(
        isTunerVisible: Boolean,
        isServicesListVisible: Boolean,
        isAiometadataState: Boolean,
        isChannelZapping: Boolean,
        isPlaying: Boolean,
        connectionState: ConnectionState,
        hudState: PlayerHudState,
    ): LegacyChannelsPlayerHudState {
        // Null when no channel is selected or the selection has no CTA.
        val selectedChannelCta = hudState.selectedChannel?.cta
        val playbackError = hudState.playbackError

        // Arguments are positional and in a different order from this method's parameters, so
        // reordering the target's parameters silently changes what each flag means.
        return LegacyChannelsPlayerHudState(
            isChannelZapping,
            isAiometadataState,
            isPlaying,
            isServicesListVisible,
            connectionState,
            selectedChannelCta,
            playbackError != null,
        )
    }
}

/**
 * Pairs a channel event with the channel list, the event first.
 */
private class ServiceKeyChangeCombiner {
    suspend operator fun invoke(
        event: SelectChannelEvent?,
        channels: List<ChannelItem>,
    ): Pair<SelectChannelEvent?, List<ChannelItem>> = event to channels
}

/**
 * Narrows each emitted channel list to its linear channels.
 */
private class FilteredListFlow(
    private val upstream: Flow<List<ChannelItem>>,
) : Flow<List<ChannelItem.LinearChannel>> {
    override suspend fun collect(collector: FlowCollector<List<ChannelItem.LinearChannel>>) {
        upstream.collect(FilteredListCollector(collector))
    }
}

private class FilteredListCollector(
    private val downstream: FlowCollector<List<ChannelItem.LinearChannel>>,
) : FlowCollector<List<ChannelItem>> {
    override suspend fun emit(value: List<ChannelItem>) {
        // Keeps the original order; a list without linear channels still emits, as an empty list.
        val filtered = value.mapNotNull { it as? ChannelItem.LinearChannel }
        downstream.emit(filtered)
    }
}

/**
 * Hands the pair's event to onSelectChannelEvent; the channel list is not read.
 */
private class ServiceKeyChangeSubscriber(private val outer: LegacyChannelsViewModel) {
    suspend operator fun invoke(v: Pair<SelectChannelEvent?, List<ChannelItem>>) {
        val u = v.first
        // A null event throws NullPointerException here; ServiceKeyChangeCollector passes only
        // pairs whose event is non-null.
        outer.onSelectChannelEvent(u!!)
    }
}

private class ServiceKeyChangeCollector(
    private val downstream: FlowCollector<Pair<SelectChannelEvent?, List<ChannelItem>>>,
) : FlowCollector<Pair<SelectChannelEvent?, List<ChannelItem>>> {
    override suspend fun emit(value: Pair<SelectChannelEvent?, List<ChannelItem>>) {
        val u = value.first
        val list = value.second
        // Drops pairs with no event or an empty channel list, so an event arriving before channels
        // load is not passed on.
        if (u != null && list.isNotEmpty()) {
            downstream.emit(value)
        }
    }
}

private object ServiceKeyMapper {
    /**
     * Null for a null event.
     */
    fun serviceKeyOf(e: LegacyChannelsViewModel.ChannelsEvent?): String? = e?.id?.value

    /**
     * Wraps the event's id value in a new ChannelId; a null event gives null.
     */
    operator fun invoke(e: LegacyChannelsViewModel.ChannelsEvent?): ChannelItem.ChannelId? {
        return serviceKeyOf(e)?.let { ChannelItem.ChannelId(it) }
    }
}

/**
 * Forwards CTA set errors unchanged to the wrapped listener.
 */
private class CtaSetErrorReporterRef(private val receiver: CtaSetErrorListener) {
    fun reportCtaSetError(
        key: String,
        error: CtaSetError,
        context: CtaSetContext?,
    ) {
        receiver.onCtaSetError(key, error, context)
    }
}
