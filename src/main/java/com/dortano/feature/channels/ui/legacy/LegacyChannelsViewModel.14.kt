/*
 * Drives the legacy channels screen by turning player error events, the focused channel and an
 * autoplay flag into screen state, and by turning channel or schedule item picks into new play
 * states and analytics events. Errors from the player reset use case are shared eagerly and
 * passed, with the focused channel, to the sections use case. The resulting sections are combined
 * with the latest focused state and the autoplay flag, then folded into the UI state on the IO
 * dispatcher. Selections run in coroutines on the IO dispatcher, write the play state, send
 * analytics and restart playback when the state did not change.
 */
package com.dortano.feature.channels.ui.legacy

import androidx.lifecycle.viewModelScope
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.bramevan.ImpressionSubmitter
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.channels.analytics.ChannelEvent
import com.dortano.feature.channels.ui.ChannelsNavEvent
import com.dortano.feature.channels.ui.components.lorberio.LorbeRioState
import com.dortano.feature.channels.ui.components.channelsections.SectionItem
import com.dortano.feature.channels.ui.toLabel
import com.dortano.feature.channels.usecase.HasChannelAssetRightsUseCase
import com.dortano.feature.channels.usecase.SelectChannelEventUseCase
import com.dortano.feature.channels.usecase.common.ObserveChannelsOutputUseCase
import com.dortano.feature.channels.usecase.mimevia.AddRecentChannelUseCase
import com.dortano.feature.localisation.GetLocalizationStepsRequiredUseCase
import com.dortano.feature.localisation.usecase.GetFreshLocalisationUseCase
import com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase
import com.dortano.player.analytics.vstmetrics.VstMetricsTrackerHelper
import com.dortano.player.engine.CommandSource
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.usecase.GetLongUseCase
import com.dortano.player.usecase.ResetPlayerUseCase
import com.dortano.player.usecase.SkipUseCase
import com.dortano.player.usecase.hud.ObserveHudVisibilityUseCase
import com.dortano.player.usecase.vodchannels.ObserveVodChannelsEnabledUseCase
import com.dortano.player.usecase.vodchannels.ObserveVodChannelsSupportedUseCase
import com.dortano.ui.arch.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import app.ui.events.ViewEvent
import app.features.FeatureFlag2
import cast.ObserveCastStateUseCase
import castchannel.CastChannelUseCase
import app.provider.Provider2
import app.playback.error.PlayerException
import app.badging.ChannelItem
import app.badging.ChannelBroadcast
import bookmarks.usecase.SaveProgress
import timing.Clock
import timing.Timer
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlin.time.Duration

@HiltViewModel
class LegacyChannelsViewModel @Inject constructor(
    private val dispatchers: DispatcherProvider,
    private val commonUseCase: ObserveChannelsOutputUseCase,
    private val mimeViaUseCase: AddRecentChannelUseCase,
    private val playerUseCase: SkipUseCase,
    private val channelsUseCase: HasChannelAssetRightsUseCase,
    private val hudUseCase: ObserveHudVisibilityUseCase,
    private val clock: Clock,
    private val timer: Timer,
    private val vodChannelsUseCase: ObserveVodChannelsEnabledUseCase,
    private val vodChannelsUseCase2: ObserveVodChannelsSupportedUseCase,
    private val lorbeRioUseCase: SelectChannelEventUseCase,
    private val analytics: AnalyticsListener,
    private val analyticsTracker: ObserveCastStateUseCase,
    private val featureConfig: SaveProgress,
    private val localisation: GetLocalizationStepsRequiredUseCase,
    private val localisationUseCase: GetFreshLocalisationUseCase,
    private val playbackUseCase: ResetPlayerUseCase,
    private val channelPlaybackUseCase: GetLongUseCase,
    private val analyticsHelper: Provider2,
    private val playerEngine: CommandSource,
    private val vstMetricsTracker: VstMetricsTrackerHelper,
    private val impressionTracker: ImpressionSubmitter,
) : BaseViewModel<LorbeRioState, ViewEvent, ChannelsNavEvent>() {
    /**
     * Starts true, and while it stays true a hidden playback state makes observeLegacyState call
     * disableUpsell.
     */
    private val autoPlayFlow = MutableStateFlow(true)
    /**
     * Supplies the channel positions for ChannelSelected analytics and the id lookup when casting.
     * It starts empty, so a lookup before it is filled finds nothing.
     */
    private val channelsFlow = MutableStateFlow(emptyList<ChannelItem>())
    private val headerStateFlow: MutableStateFlow<AssetType> = MutableStateFlow(AssetType.Hidden)
    /**
     * Starts as VideoOnly(null) and feeds the sections use case directly and the screen state
     * through latestState.
     */
    private val focusedChannelFlow: MutableStateFlow<PlayerHudState> = MutableStateFlow(VideoOnly(null))
    private val latestState: StateFlow<PlayerHudState> = focusedChannelFlow.asStateFlow()
    private var channelReselected = false

    /**
     * With replay = 1 and Eagerly, collection starts as soon as the view model is built, and the
     * latest error is kept for later subscribers such as the sections flow below.
     */
    private val errorEvents = playbackUseCase().map { it.errorEvent }.shareIn(viewModelScope, replay = 1, started = SharingStarted.Eagerly)

    /**
     * This is declared after errorEvents because property initialisers run in order, and reading
     * errorEvents before it is set would pass null.
     */
    private val channelSectionsFlow: Flow<List<SectionItem>> = commonUseCase.common(errorEvents, focusedChannelFlow)

    /**
     * The init block runs after the property initialisers above, so both flows exist when
     * observation starts.
     */
    init {
        observeHeaderState()
        observeLegacyState()
    }

    private fun observeLegacyState() {
        // Re-emits whenever the focused state, the sections or the autoplay flag changes.
        // distinctUntilChanged drops repeated equal section lists so the state is not rebuilt for
        // them.
        collectFlow(
            combine(latestState, channelSectionsFlow.distinctUntilChanged(), autoPlayFlow) { w, sections, z ->
                if (w.playbackState is AssetType.Hidden && z) disableUpsell()
                updateState {
                    // The lorbeRio configuration is read from the provider on each emission rather
                    // than captured once.
                    it.buildLegacyState(w, sections, analyticsHelper.get().configuration.lorbeRio)
                }
            }.flowOn(dispatchers.io()),
        )
    }

    private fun sendChannelAnalytics(channel: ChannelItem, channelItem: ChannelBroadcast?) {
        // Prefers the sub-category and uses the category only when the sub-category or the whole
        // item is missing.
        val category = channelItem?.data?.subCategory ?: channelItem?.data?.category
        analytics.onEvent(ChannelEvent.LegacyChannelSelected(channel.name.orEmpty(), category))
        // The schedule position is 1-based and falls back to 1 when the item is null or absent
        // from the schedule, so index 2 reports 3 and a miss reports 1. The channel position has
        // no fallback, so a channel absent from channelsFlow reports 0.
        val eventsCount = channel.scheduleItems.indexOf(channelItem)
            .takeIf { it != -1 } ?: 0
        analytics.onEvent(
            ChannelEvent.ChannelSelected(
                channel.name.orEmpty(),
                eventsCount + 1,
                channelsFlow.value.indexOf(channel) + 1,
            ),
        )
    }

    /**
     * Casts this play state's channel at the given position in a new coroutine. It does so only
     * when the cast state reports a connection, the channel id is found in the current list and
     * the session item is an OVP one, and otherwise returns quietly.
     */
    private fun PlayState.castChannelIfConnected(position: Duration) {
        launch {
            // Takes one cast state snapshot instead of observing later changes.
            val state = analyticsTracker().first()
            if (!state.isConnected) return@launch
            val channels = channelsFlow.firstOrNull() ?: return@launch
            val channel = channels.firstOrNull { it.id == channelId } ?: return@launch
            val sessionItem = createSessionItem(this@castChannelIfConnected, channel)
            if (sessionItem is CoreSessionItem.CoreOvpSessionItem) {
                castChannelUseCase(
                    CastChannelUseCase.Params(
                        sessionItem,
                        position,
                    ),
                )
            }
        }
    }

    /**
     * Reports an embargo error for the focused channel. Every channel and schedule field is
     * nullable, so with no focused channel only the exception fields, an empty name and isLinear
     * false carry data.
     */
    private fun sendPlaybackErrorAnalytics(latestState: PlayerHudState, exception: PlayerException) {
        val item = latestState.channel?.selectedItem?.scheduleItem
        val channel = latestState.channel?.channel
        // The channel's label is what gets sent as the quality field.
        val channelName = channel?.toLabel()
        val errorCode = exception.errorCode.toString()
        val errorMessage = exception.errorMessage
        val title = exception.title
        val isLinear = channel is ChannelItem.LinearChannel
        analytics.onEvent(
            ChannelEvent.ChannelErrorContentEmbargo(
                channelName = channel?.name.orEmpty(),
                contentId = channel?.id,
                seasonNumber = item?.data?.seasonNumber,
                episodeNumber = item?.data?.episodeNumber,
                category = item?.data?.subCategory ?: item?.data?.category,
                quality = channelName,
                errorCode = errorCode,
                errorMessage = errorMessage,
                title = title,
                isLinear = isLinear,
            ),
        )
    }

    /**
     * Builds a new play state for a picked schedule item. Linear channels use only the item's
     * try-before-you-buy flag, while VOD channels also take its id, start time and duration.
     */
    fun onChannelScheduleItemSelected(
        channel: ChannelItem,
        scheduleItem: ChannelBroadcast,
        videoInitiate: VideoInitiate,
    ) {
        launch(dispatchers.io()) {
            // This is captured before writing so the equality check below can tell whether the
            // pick changed anything.
            val previousScheduleState = playStateFlow.value
            // A null try-before-you-buy flag is treated as false because of the == true
            // comparison.
            playStateFlow.value = when (channel) {
                is ChannelItem.LinearChannel -> createLinearPlayState(
                    channel,
                    null,
                    null,
                    videoInitiate,
                    scheduleItem.data.isTryBeforeYouBuy == true,
                )
                is ChannelItem.VodChannel -> createVodPlayState(
                    channel,
                    scheduleItem.id,
                    scheduleItem.startTime,
                    scheduleItem.duration,
                    videoInitiate,
                    scheduleItem.data.isTryBeforeYouBuy == true,
                    null,
                    null,
                )
            }
            // Analytics are sent for every pick, including re-selecting the item already playing.
            sendChannelAnalytics(channel, scheduleItem)

            // Selecting the already playing item does not change the state, so playback is restarted explicitly
            if (previousScheduleState == playStateFlow.value) {
                restartPlayback()
            }
        }
    }

    /**
     * The call returns at once, while the selection work runs on the IO dispatcher with the
     * parameters passed unchanged to selectChannelBody.
     */
    fun selectChannel(
        channel: ChannelItem,
        selectedChannelSponsor: String?,
        selectedChannelCampaignTrackingId: String?,
        videoInitiate: VideoInitiate,
        autoplayTimeout: Long,
    ) {
        launch(dispatchers.io()) {
            selectChannelBody(
                channel,
                selectedChannelSponsor,
                selectedChannelCampaignTrackingId,
                videoInitiate,
                autoplayTimeout,
            )
        }
    }
}
