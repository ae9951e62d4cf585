package com.dortano.feature.channels.ui.legacy

import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCase
import com.dortano.feature.channels.ui.components.lorberio.LorbeRioState
import com.dortano.feature.channels.ui.ChannelPlaceholders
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

import overlay.ad.AdOverlayAction
import bookmarks.usecase.ClearBookmarksUseCase
import bookmarks.usecase.GetChannelBookmark
import bookmarks.usecase.GetScheduleItemProgress
import bookmarks.usecase.SaveProgress
import cast.ObserveCastStateUseCase
import channelactions.ChannelsViewAction
import app.badging.ChannelItem
import zaldario.ContentRatingAction
import favourites.FavouritesUseCase
import app.features.FeatureFlags
import pendingactions.PendingAction
import app.playersession.PlaybackParamsMapper
import playback.session.PlaySessionUseCase
import app.provider.Provider2
import app.core.RequestHandler
import bookmark.sync.SyncStateStore
import timing.CountdownTimer
import timing.ElapsedClock
import app.playback.actions.TitleSource

import dagger.hilt.android.lifecycle.HiltViewModel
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

/**
 * Parameter count and class size warnings are suppressed because the view model takes every
 * dependency through the constructor.
 */
@Suppress("TooManyFunctions", "LargeClass", "LongParameterList")
@HiltViewModel
class LegacyChannelsViewModel @Inject constructor(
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
    private val setAdOverlayViewListUseCase: AdOverlayAction,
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
    private val analyticsHelper: Provider2,
    private val appLifecycle: AppLifecycleStateSource,
    private val accountUseCase: GetContentSegmentsUseCase,
    private val ovpUseCase: RefreshOvpTokenAndAccountUseCase,
    private val accountUseCase2: ObserveUserDetailsUseCase,
    private val playerEngine: CommandSource,
    private val labelsProvider: Labels,
    private val vstMetricsTracker: VstMetricsTrackerHelper,
    private val eventHub: EventHub,
    private val accessibilityManager: SyncStateStore,
    private val brazeTracker: DisplayFlagListener,
    private val ctaSetProvider: CtaSetErrorListener,
    private val privacyRestrictionsCheck: PrivacyRestrictionsCheck,
    private val analyticsControl: ControlClickedEventUseCase,
    private val inAppNotificationEvents: NotificationController,
    private val impressionTracker: ImpressionSubmitter,
) : BaseViewModel<LorbeRioState, ChannelsViewAction, ChannelsNavEvent>() {

    // Starts as None until playback state is known.
    private val contentState = MutableStateFlow<LinearPlayerState>(LinearPlayerState.None)

    private val isBackgroundedFlow = MutableStateFlow(false)

    private val channelsFlow = MutableStateFlow<List<ChannelItem>>(emptyList())

    // Starts as a success with no channel and sustain off, so collectors see a defined selection
    // before any channel is chosen.
    private val selectedChannelFlow = MutableStateFlow<ChannelsEvent>(ChannelsEvent.Success(null, sustain = false))

    private val chromecastActiveState = MutableStateFlow(false)

    private val fullscreenFlow = MutableStateFlow(false)

    private val headerStateFlow = MutableStateFlow<AssetType>(AssetType.Linear)

    private val channelIds = MutableStateFlow(emptyList<String>())

    private val autoPlayFlow = MutableStateFlow(false)

    private val focusedChannelFlow = MutableStateFlow(PlayerHudState())

    // Read-only view of focusedChannelFlow; both always hold the same value.
    private val errorEvents: StateFlow<PlayerHudState> = focusedChannelFlow.asStateFlow()

    // Job handles are kept so earlier work can be cancelled before newer work of the same kind
    // starts.
    private var activeJob: Job? = null

    private var channelSwitchJob: Job? = null

    // The three flags below are read once at construction; a flag changed later has no effect on
    // this instance.
    private val isAutoplayEnabled: Boolean =
        featureConfig.getBoolean(FeatureFlags.AUTOPLAY_RECOMMENDATIONS_FLAG)

    private val isContinuousPlayEnabled: Boolean =
        featureConfig.getBoolean(FeatureFlags.ENABLE_LINEAR_CONTINUOUS_PLAY_FLAG)

    private val isLocalMimeViaEnabled: Boolean =
        featureConfig.getBoolean(FeatureFlags.ENABLE_RECENT_LINEAR_CHANNELS_LOCAL_FLAG)

    private var sessionJob: Job? = null

    private var autoPlayJob: Job? = null

    private var deeplinkJob: Job? = null

    private var channelReselected: Boolean = false

    private var hasPendingSelection: Boolean = false

    // Buffered so that sending a one-off view event does not suspend while no collector is
    // attached; receiveAsFlow delivers each event to one collector only.
    private val eventChannel = Channel<ViewEvent>(Channel.BUFFERED)

    val eventFlow = eventChannel.receiveAsFlow()

    // Re-emits only when the account value changes; flatMapLatest drops the previous inner flow on
    // each new value, and errors are logged and end the flow instead of reaching collectors. Null
    // results are never emitted.
    private val actionFlow: Flow<ChannelsMenuActions> = accountUseCase()
        .distinctUntilChanged()
        .flatMapLatest(::hasNonBettingUserAccessFlow)
        .catch { Napier.w(message = it.message.orEmpty(), throwable = it) }
        .filterNotNull()

    // Recomputed on every emission of the filter flow, so sections always reflect the latest
    // bookmarks. Each item is rebuilt rather than passed through so that every header and row
    // reports focus to channelsUiState.signalPosition.
    val channelSectionsFlow = bookmarkRepository.getFilterFlow().map { bookmarks ->
        calculateChannelSections(accountUseCase, bookmarks).map {
            // The when is exhaustive over the three SectionItem kinds handled here; a new kind
            // added to SectionItem would have to be mapped here as well.
            when (it) {
                is SectionItem.Header -> {
                    // Headers keep only their title; the upcoming-channels skeleton is always
                    // replaced with the group supplied by channelsUiState.
                    SectionItem.Header(
                        title = it.title,
                        upcomingChannelsSkeleton = channelsUiState.getGroupUpcomingChannels(),
                        onChildFocused = channelsUiState::signalPosition,
                    )
                }
                is SectionItem.Row -> SectionItem.Row(
                    assetSegmentItems = it.assetSegmentItems,
                    channelRowType = it.channelRowType,
                    channelIds = it.channelIds,
                    onChildFocused = channelsUiState::signalPosition,
                )
                is SectionItem.LiveRow -> SectionItem.LiveRow(
                    assetSegmentItem = it.assetSegmentItem,
                    channelRowType = it.channelRowType,
                    programIds = it.programIds,
                    onChildFocused = channelsUiState::signalPosition,
                )
            }
        }
    }

    // Rendezvous channel with no buffer: a send suspends until a receiver takes the action.
    private val pendingActionChannel = Channel<PendingAction>()

    companion object
}
