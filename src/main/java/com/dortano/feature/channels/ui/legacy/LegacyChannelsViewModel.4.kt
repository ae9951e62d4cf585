/*
 * Builds the screen state for a channels view model from many injected use cases. Private mutable
 * state flows hold the current player, selection, header, channel ID and HUD values. A sectioned
 * channel list is derived by joining section definitions with channel data, and a one-receiver
 * action stream is exposed through a coroutine channel. Start-up subscriptions are not run from
 * the constructor directly. They are handed as one block to handleLocationAndProceed, which
 * decides when they start, and they then run in a fixed order.
 */
package com.dortano.feature.channels.ui.legacy

import bookmark.sync.SyncStateStore
import overlay.ad.AdOverlayAction
import bookmarks.usecase.ClearBookmarksUseCase
import bookmarks.usecase.GetChannelBookmark
import bookmarks.usecase.GetScheduleItemProgress
import bookmarks.usecase.SaveProgress
import app.core.RequestHandler
import castmedia.ObserveCastMediaStatusUseCase
import app.playersession.PlaybackParamsMapper
import app.playback.actions.TitleSource
import cast.ObserveCastStateUseCase
import channeldata.ChannelItem
import com.galratec.eventhub.EventHub
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.LocationListener
import com.dortano.analytics.bramevan.ImpressionSubmitter
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.lifecycle.app.AppLifecycleStateSource
import com.dortano.feature.account.usecase.GetContentSegmentsUseCase
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCase
import com.dortano.feature.channels.ChannelScheduleTrimmer
import com.dortano.feature.channels.analytics.ChannelsAnalyticsDefault
import com.dortano.feature.channels.ui.ChannelPlaceholders
import com.dortano.feature.channels.ui.ChannelsNavEvent
import com.dortano.feature.channels.ui.components.lorberio.LorbeRioState
import com.dortano.feature.channels.ui.components.channelsections.SectionItem
import com.dortano.feature.channels.usecase.HasChannelAssetRightsUseCase
import com.dortano.feature.channels.usecase.SelectChannelEventFlowUseCase
import com.dortano.feature.channels.usecase.SelectChannelEventUseCase
import com.dortano.feature.channels.usecase.ShouldPlayChannelFlowUseCase
import com.dortano.feature.channels.usecase.common.ObserveChannelsOutputUseCase
import com.dortano.feature.channels.usecase.mimevia.AddRecentChannelUseCase
import com.dortano.feature.channels.usecase.sections.ObserveAllChannelSectionsUseCase
import com.dortano.feature.ctasets.CtaSetErrorListener
import com.dortano.feature.localisation.GetLocalizationStepsRequiredUseCase
import com.dortano.feature.localisation.usecase.GetFreshLocalisationUseCase
import com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase
import com.dortano.feature.pictureinpicture.usecase.PictureInPictureStateUseCase
import com.dortano.framework.brazekit.DisplayFlagListener
import com.dortano.player.analytics.control.ControlClickedEventUseCase
import com.dortano.player.analytics.vstmetrics.VstMetricsTrackerHelper
import com.dortano.player.engine.CommandSource
import com.dortano.player.legacy.repository.PlaybackController
import com.dortano.player.usecase.GetBooleanUseCase
import com.dortano.player.usecase.GetCoreConfigUseCase
import com.dortano.player.usecase.GetLongUseCase
import com.dortano.player.usecase.PlayerEventUseCase
import com.dortano.player.usecase.PrivacyRestrictionsCheck
import com.dortano.player.usecase.ResetPlayerUseCase
import com.dortano.player.usecase.SkipUseCase
import com.dortano.player.usecase.hud.ObserveHudVisibilityUseCase
import com.dortano.player.usecase.hud.SetFullscreenUseCase
import com.dortano.player.usecase.hud.SetHudMetadataUseCase
import com.dortano.player.usecase.hud.SetHudTypeUseCase
import com.dortano.player.usecase.vodchannels.ObserveVodChannelsEnabledUseCase
import com.dortano.player.usecase.vodchannels.ObserveVodChannelsSupportedUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.labels.LabelKey
import com.dortano.ui.labels.Labels
import app.provider.Provider2
import zaldario.ContentRatingAction
import app.features.FeatureFlag2
import app.features.FeatureFlags
import inappnotifications.NotificationController
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.receiveAsFlow
import mute.ObserveMutePlaybackUseCase
import mute.ToggleMutePlaybackUseCase
import playback.session.PlaySessionUseCase
import app.ui.events.ViewEvent
import java.time.Clock

/**
 * The view model starts from LorbeRioState.default. The observeAllChannelSectionsUseCase parameter
 * is not stored as a property. It is only invoked once, with a null argument, while
 * sectionListItems is being initialised.
 */
@Instrumented
@Suppress("TooManyFunctions", "LargeClass", "LongMethod")
class LegacyChannelsViewModel(
    private val dispatcherProvider: DispatcherProvider,
    private val observeChannelsOutputUseCase: ObserveChannelsOutputUseCase,
    observeAllChannelSectionsUseCase: ObserveAllChannelSectionsUseCase,
    private val addRecentChannelUseCase: AddRecentChannelUseCase,
    private val channelScheduleLimiter: ChannelScheduleTrimmer,
    private val endSessionUseCase: SkipUseCase,
    private val hasChannelAssetRightsUseCase: HasChannelAssetRightsUseCase,
    private val isPlayerFullscreenUseCase: ObserveHudVisibilityUseCase,
    private val setPlayerFullscreenUseCase: SetFullscreenUseCase,
    private val toggleMutePlaybackUseCase: ToggleMutePlaybackUseCase,
    private val observeMutePlaybackUseCase: ObserveMutePlaybackUseCase,
    private val setHudMetadataUseCase: SetHudMetadataUseCase,
    private val setHudTypeUseCase: SetHudTypeUseCase,
    private val observePlayNextVodChannelItemUseCase: ObserveVodChannelsEnabledUseCase,
    private val observePlayPreviousVodChannelItemUseCase: ObserveVodChannelsSupportedUseCase,
    private val observeSessionStatusUseCase: PlayerEventUseCase,
    private val isPlaybackSessionActiveUseCase: GetBooleanUseCase,
    private val getCoreSessionFatalErrorUseCase: GetCoreConfigUseCase,
    private val observeSelectChannelEventUseCase: SelectChannelEventFlowUseCase,
    private val selectChannelEventUseCase: SelectChannelEventUseCase,
    private val analytics: AnalyticsListener,
    private val observeCastStateUseCase: ObserveCastStateUseCase,
    private val getCurrentCastSessionAssetIdUseCase: TitleSource,
    private val castPlaybackAssetUseCase: PlaybackParamsMapper,
    private val getCastButtonStateUseCase: RequestHandler,
    private val observeCastMediaStatusUseCase: ObserveCastMediaStatusUseCase,
    private val sessionControllerRepository: PlaybackController,
    private val clearChannelsBookmarksUseCase: ClearBookmarksUseCase,
    private val getMostUpToDateChannelScheduledItemUseCase: GetChannelBookmark,
    private val getChannelScheduledItemBookmarkUseCase: GetScheduleItemProgress,
    private val updateChannelBookmarkUseCase: SaveProgress,
    private val featureFlags: FeatureFlags,
    private val getLocalizationStepsRequiredUseCase: GetLocalizationStepsRequiredUseCase,
    private val setAdOverlayViewListUseCase: AdOverlayAction,
    private val getFreshLocalisationUseCase: GetFreshLocalisationUseCase,
    private val analyticsLocationTracker: LocationListener<ChannelsAnalyticsDefault>,
    private val observeShouldPlayChannelUseCase: ShouldPlayChannelFlowUseCase,
    private val resetTimerForContentRatingUseCase: ContentRatingAction,
    private val emptyScheduleItemsHelper: ChannelPlaceholders,
    private val offerToStartPlayerSessionUseCase: PlaySessionUseCase,
    private val pausePlaybackUseCase: ResetPlayerUseCase,
    private val observeIsDeviceInPictureInPictureModeUseCase: PictureInPictureStateUseCase,
    private val getPlaybackCurrentTimeUseCase: GetLongUseCase,
    private val clock: Clock,
    private val configs: Provider2,
    private val appLifecycle: AppLifecycleStateSource,
    private val getContentSegmentsUseCase: GetContentSegmentsUseCase,
    private val refreshOvpTokenAndAccountUseCase: RefreshOvpTokenAndAccountUseCase,
    private val observeUserDetailsUseCase: ObserveUserDetailsUseCase,
    private val playerCommandReceiver: CommandSource,
    private val labels: Labels,
    private val vstMetricsTrackerHelper: VstMetricsTrackerHelper,
    private val eventHub: EventHub,
    private val accessibilityManager: SyncStateStore,
    private val setBrazeMessageDisplay: DisplayFlagListener,
    private val ctaSetReportManager: CtaSetErrorListener,
    private val shouldApplyCoppaUseCase: PrivacyRestrictionsCheck,
    private val sendFullScreenControlClickedEventUseCase: ControlClickedEventUseCase,
    private val inAppNotificationEvents: NotificationController,
    private val impressionTracker: ImpressionSubmitter,
) : BaseViewModel<LorbeRioState, ViewEvent, ChannelsNavEvent>(initialState = LorbeRioState.default) {

    // Null means no linear player content state has been set yet. Readers must treat null as
    // "nothing loaded" rather than as an error.
    private val contentState = MutableStateFlow<LinearPlayerState?>(null)
    private val selectedChannelFlow = MutableStateFlow<ChannelsEvent?>(null)
    private val headerStateFlow = MutableStateFlow<HeaderState?>(null)
    private val channelIds = MutableStateFlow<List<String>>(listOf())
    // The HUD state starts as playing, with null and empty placeholders for the other fields, so
    // collectors get a value straight away instead of waiting for a first update.
    private val focusedChannelFlow = MutableStateFlow(PlayerHudState(isPlaying = true, null, emptyList(), null))
    // This is the same flow object as focusedChannelFlow, only typed read-only. Every value
    // written to focusedChannelFlow is exactly what collectors of errorEvents receive, whatever
    // the name suggests.
    private val errorEvents: StateFlow<PlayerHudState> = focusedChannelFlow

    // flowOn moves only the upstream work of combineViewState onto the default dispatcher. Whoever
    // collects channelSectionsFlow still receives values in their own coroutine context.
    private val channelSectionsFlow: Flow<ChannelsViewState> =
        combineViewState()
            .flowOn(dispatcherProvider.defaultDispatcher())

    // These three flags are read once, when the view model is constructed. A flag that changes
    // later has no effect on this instance.
    private val isAutoplayEnabled = featureFlags.isEnabled(FeatureFlag2.CtaSetRenderHintReport)
    private val isContinuousPlayEnabled = featureFlags.isEnabled(FeatureFlag2.RemoveFromContinueWatching)
    private val isLocalMimeViaEnabled = featureFlags.isEnabled(FeatureFlag2.LocalMimeVia)

    // A Channel created with no arguments has rendezvous capacity. Each send suspends until a
    // collector of actionFlow takes the value, so sending with no collector active blocks the
    // sender.
    private val eventChannel = Channel<ChannelsAction>()

    // receiveAsFlow hands each action to exactly one collector. If two collectors are active, they
    // split the actions between them rather than each seeing all of them.
    internal val actionFlow: Flow<ChannelsAction> = eventChannel.receiveAsFlow()

    // combine emits only after both sources have produced a value. It then rebuilds the whole list
    // whenever either the section definitions or the channel list emits again.
    internal val sectionListItems: Flow<List<SectionItem>> =
        combine(
            observeAllChannelSectionsUseCase(null),
            channelsFlow,
        ) { sections, channels ->
            buildList {
                // Sections keep their incoming order, and channel names are resolved against
                // serviceKey with the first match winning. For example, a section listing ["a",
                // "x", "b"] with channels keyed a and b yields a header followed by items for a
                // and b. The unknown name "x" is dropped.
                sections.forEach { section ->
                    val sectionChannels = section.channels.mapNotNull { name ->
                        channels.firstOrNull { it.serviceKey == name }
                    }
                    // A section whose names match no channel produces nothing at all, not even a
                    // header. The UI therefore never shows an empty section title.
                    if (sectionChannels.isNotEmpty()) {
                        // Only the section whose code equals RECENT_CHANNELS_SECTION_CODE gets a
                        // localised title, and that label is looked up again on every rebuild. All
                        // other sections show their own name.
                        val sectionName = if (section.code == RECENT_CHANNELS_SECTION_CODE) {
                            labels.getFormattedString(LabelKey.ChannelsRecentSectionTitle)
                        } else {
                            section.name
                        }
                        // The header is added before that section's channel items, so the flat
                        // list reads as a header followed by its channels.
                        add(
                            SectionItem.HeaderItem(
                                sectionCode = section.code,
                                headerTitle = sectionName,
                            ),
                        )
                        // Items follow the order of the section's name list. A name listed twice
                        // appears twice, and a channel belonging to several sections appears once
                        // under each, tagged with that section's code.
                        sectionChannels.forEach {
                            add(
                                SectionItem.ChannelItem(
                                    sectionCode = section.code,
                                    channel = it.toChannelDetailsFromChannel(),
                                ),
                            )
                        }
                    }
                }
            }
        }

    // Start-up steps, run once the channels request may proceed.
    init {
        // The steps inside this block run one after another in the order written. Any step that
        // relies on state set up by an earlier step depends on that order being kept.
        handleLocationAndProceed {
            observeChannelsOutput()
            observeSelectChannelEvents()
            resetPlayer()
            observeSessionStatus()
            clearPlayback()
            observeCastState()
            observeCastMediaStatus()
            observeMutePlayback()
            observeVodChannelItems()
            observeShouldPlayChannel()
            observeAppLifecycle()
            observePictureInPictureMode()
            // This call comes last, after every observer above has been started.
            vstMetricsTrackerHelper.stopVstMetricsOnFirstPlayingEvent()
        }
    }

    // Kotlin runs property initialisers and init blocks in the order they appear, so this channel
    // is created only after the init block above has run. Code reached synchronously from that
    // block must not rely on it.
    internal val eventChannel2 = Channel<Unit>()

    companion object {
        // This value is compared against each section's code to choose the localised
        // recent-channels title instead of the section's own name.
        private const val RECENT_CHANNELS_SECTION_CODE = "RECENT"
    }
}
