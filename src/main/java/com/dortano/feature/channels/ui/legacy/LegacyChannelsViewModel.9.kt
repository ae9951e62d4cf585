/*
 * Drives a channels screen by deriving UI effects from channel lists, the clock, cast state and
 * local playback. observeChannelUiModels turns use-case results into deduplicated lists of UI
 * models. observeChannelsAndLimitScheduledItems combines those lists with the current time and
 * cast state. observeChannelsAndUserContentSegments decides, for the playing linear channel,
 * whether to show an error message, show an upsell or hide it. startPlaybackFromBackground
 * restarts the last playback as AutoPlay unless a cast session is connected or the HUD check
 * returns true, and startSaveRecentChannelJob records the selected channel after a configured
 * delay. These paths share state through the MutableStateFlow fields.
 */
package com.dortano.feature.channels.ui.legacy

import appconfig.ConfigurationProvider
import castmodels.CastState
import cast.ObserveCastStateUseCase
import app.guide.ChannelUiModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.AnalyticsTracker
import com.dortano.analytics.bramevan.ImpressionSubmitter
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.lifecycle.app.AppLifecycleStateSource
import com.dortano.feature.channels.analytics.BackgroundPlaybackStartedEvent
import com.dortano.feature.channels.ui.ChannelsNavEvent
import com.dortano.feature.channels.ui.ChannelsScreenStateHolder
import com.dortano.feature.channels.ui.components.lorberio.LorbeRioState
import com.dortano.feature.channels.ui.findCurrentScheduleItem
import com.dortano.feature.channels.usecase.ChannelSelectionUseCase
import com.dortano.feature.channels.usecase.GetChannelScheduleUseCase
import com.dortano.feature.channels.usecase.ObserveChannelServiceKeyUseCase
import com.dortano.feature.channels.usecase.common.ObserveChannelsOutputUseCase
import com.dortano.feature.channels.usecase.mimevia.AddRecentChannelUseCase
import com.dortano.feature.localisation.GetLocalizationStepsRequiredUseCase
import com.dortano.feature.pictureinpicture.usecase.PictureInPictureStateUseCase
import com.dortano.player.analytics.control.ControlClickedEventUseCase
import com.dortano.player.legacy.repository.LegacyPlayerRepository
import com.dortano.player.usecase.ChannelPlaybackUseCase
import com.dortano.player.usecase.PlayerChannelsUseCase
import com.dortano.player.usecase.vodchannels.GetVodChannelPlaybackUseCase
import com.dortano.player.usecase.vodchannels.ObserveVodChannelsEnabledUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.arch.JobPolicy
import com.dortano.ui.labels.Labels
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import playerflags.PlayerFeatures
import scheduling.ContentAccess
import timeutil.CurrentTimeProvider
import timeutil.Ticker
import app.ui.events.ViewEvent

@Instrumented
class LegacyChannelsViewModel(
    private val dispatchers: DispatcherProvider,
    private val commonUseCase: ObserveChannelsOutputUseCase,
    private val mimeViaUseCase: AddRecentChannelUseCase,
    private val channelScheduleUseCase: GetChannelScheduleUseCase,
    private val clock: CurrentTimeProvider,
    private val timer: Ticker,
    private val vodChannelsUseCase: ObserveVodChannelsEnabledUseCase,
    private val vodChannelPlaybackUseCase: GetVodChannelPlaybackUseCase,
    private val playerChannelsUseCase: PlayerChannelsUseCase,
    private val observeChannelServiceKeyUseCase: ObserveChannelServiceKeyUseCase,
    private val channelSelectionUseCase: ChannelSelectionUseCase,
    private val analytics: AnalyticsListener,
    private val observeCastStateUseCase: ObserveCastStateUseCase,
    private val legacyPlayerRepository: LegacyPlayerRepository,
    private val playerFeatures: PlayerFeatures,
    private val localisation: GetLocalizationStepsRequiredUseCase,
    private val channelsAnalytics: AnalyticsTracker<BackgroundPlaybackStartedEvent>,
    private val channelsUiState: ChannelsScreenStateHolder,
    private val pictureInPictureUseCase: PictureInPictureStateUseCase,
    private val channelPlaybackUseCase: ChannelPlaybackUseCase,
    private val configuration: ConfigurationProvider,
    private val appLifecycle: AppLifecycleStateSource,
    private val labelsProvider: Labels,
    private val analyticsControl: ControlClickedEventUseCase,
    private val impressionTracker: ImpressionSubmitter,
) : BaseViewModel<LorbeRioState, ViewEvent, ChannelsNavEvent>() {    private var isInitialized = false
    // Holds the pending delayed save so that a newer selection can cancel it before it writes;
    // null until the first save starts.
    private var saveRecentChannelJob: Job? = null

    private val timeState: MutableStateFlow<ClockState>
    private val channelsFlow: MutableStateFlow<List<ChannelUiModel>>
    // Last known local playback, where null means nothing is playing or can be restarted.
    private val playbackState: MutableStateFlow<PlaybackState?>
    // Only the emissions of this flow matter: its value is ignored in the combine below, and each
    // change just re-runs the upsell evaluation.
    private val userContentSegments: MutableStateFlow<List<String>>
    private val isMimeViaEnabled: Boolean
    private val actions: Flow<ChannelAction>

    companion object {}

    // Records why playback started; a restart from background rewrites it to AutoPlay.
    enum class PlaybackTrigger {
        AutoPlay,
        Continuous,
        Manual,
    }

    // Results whose valueOrNull is null are dropped rather than clearing the list, so subscribers
    // keep the last good list, and equal lists are not emitted twice.
    private fun observeChannelUiModels(): Flow<List<ChannelUiModel>> {
        val channelsResult = commonUseCase.observe(null)
        return channelsResult
            .map { result -> result.valueOrNull()?.let { output -> toChannelUiModels(output) } }
            .filterNotNull()
            .distinctUntilChanged()
    }

    private fun startPlaybackFromBackground() {
        // Tracked before the launch, so the event is recorded even when the checks below skip the
        // restart.
        channelsAnalytics.track(BackgroundPlaybackStartedEvent)
        launchWithPolicy(dispatchers.io(), JobPolicy.Named("startPlaybackFromBackground")) {
            // Playback is not restarted locally while a cast session is connected.
            val isCastConnected = observeCastStateUseCase().first().isConnected
            if (isCastConnected) {
                return@launchWithPolicy
            }
            if (!getHudStateUseCase().first()) {
                // Both playable variants are copied with the AutoPlay trigger. Any other state
                // passes through unchanged, and a null state leaves nothing to restart.
                val playback = when (val state = playbackState.value) {
                    is PlaybackState.Linear -> state.copy(trigger = PlaybackTrigger.AutoPlay)
                    is PlaybackState.Vod -> state.copy(trigger = PlaybackTrigger.AutoPlay)
                    else -> state
                }
                if (playback != null) {
                    startPlayback(playback)
                }
            }
        }
    }

    // Example: if channel "a" is playing linearly and cast is NotConnected, channel "a" is limited
    // to now and every other channel is limited to null. Once cast connects, every channel gets
    // null.
    private fun observeChannelsAndLimitScheduledItems(): Flow<List<ChannelUiModel>> {
        return combine(
            timeState.map { it.now },
            observeChannelUiModels(),
            observeCastStateUseCase().distinctUntilChanged(),
        ) { now, channels, castState ->
            channels.map { channel ->
                val playback = playbackState.value
                // Only the channel currently playing locally has its scheduled items limited to the current time.
                val limitTime = if (playback is PlaybackState.Linear && channel.id == playback.channelId &&
                    (castState == CastState.NotConnected || castState == CastState.Unknown)
                ) {
                    now
                } else {
                    null
                }
                scheduledItemsLimiter.limit(channel, limitTime)
            }
        }
    }

    private fun startSaveRecentChannelJob() {
        // When the feature is off, no job is started and any existing job is left untouched.
        if (!isMimeViaEnabled) {
            return
        }
        // Cancelling first means that two channel switches within the delay save only the second
        // channel.
        saveRecentChannelJob?.cancel()
        saveRecentChannelJob = launchJob(dispatchers.io()) {
            // The delay is read from the configuration each time a job starts, so a config change
            // affects the next save.
            delay(configuration.get().channels.saveRecentChannelDelaySeconds.toDuration(DurationUnit.SECONDS))
            // The selection is read after the delay, so the channel selected when the wait ends is
            // saved, not the one selected at launch.
            val channelId = getState().lorbeRio.selectedChannel?.id
            if (channelId != null) {
                mimeViaUseCase.add(channelId)
            }
        }
    }

    private fun observeChannelsAndUserContentSegments() {
        collectFlow(
            combine(channelsFlow, playbackState, userContentSegments) { channels, playback, _ ->
                (playback as? PlaybackState.Linear)?.let { linear ->
                    channels.firstOrNull { it.id == linear.channelId }
                }
            }
                .filterNotNull()
                .distinctUntilChanged()
                .onEach { channel ->
                    val labelKey = channel.errorLabelKey
                    // An error label key takes priority, so the schedule and access are checked
                    // only for a channel without an error.
                    if (labelKey == null) {
                        val scheduleItem = channel.schedules?.let { schedules ->
                            findCurrentScheduleItem(
                                schedules,
                                channel.id,
                                channel.variant,
                                isPremiumUser,
                                isEntitled,
                                ctaSets::getCtaSet,
                            )
                        }
                        // A channel with no schedules or no current item yields null here and
                        // falls through to hideUpsell.
                        if (scheduleItem?.access?.type == ContentAccess.Type.Upsell) {
                            showUpsell()
                        } else {
                            hideUpsell()
                        }
                    } else {
                        showMessage(labelsProvider.getString(labelKey))
                    }
                }
                .flowOn(dispatchers.io()),
        )
    }
}
