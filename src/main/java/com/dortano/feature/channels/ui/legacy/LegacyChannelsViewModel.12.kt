/*
 * Turns a channel item into the selected-channel model for the legacy channels screen. Each
 * schedule item is tagged with its position, whether it counts as linear, whether it is live now
 * and whether rights exist for it. Linear events check liveness against the injected clock and,
 * when PVR is enabled, against the player's live-edge state. An optional call-to-action set is
 * built from the channel's CTA data, using the autoplay and continuous-play settings fixed at
 * construction.
 */
package com.dortano.feature.channels.ui.legacy

import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.feature.channels.ChannelScheduleTrimmer
import com.dortano.feature.channels.ui.ChannelsNavEvent
import com.dortano.feature.channels.ui.SelectedChannel
import com.dortano.feature.channels.ui.components.lorberio.LorbeRioState
import com.dortano.feature.channels.ui.selectChannelCTASets
import com.dortano.feature.channels.usecase.HasChannelAssetRightsUseCase
import com.dortano.feature.channels.usecase.SelectChannelEventUseCase
import com.dortano.feature.channels.usecase.common.ObserveChannelsOutputUseCase
import com.dortano.feature.channels.usecase.mimevia.AddRecentChannelUseCase
import com.dortano.feature.ctasets.CtaSetErrorListener
import com.dortano.feature.ctasets.toCtaSetModel
import com.dortano.player.analytics.control.ControlClickedEventUseCase
import com.dortano.player.usecase.hud.ObserveHudVisibilityUseCase
import com.dortano.ui.arch.BaseViewModel
import app.badging.ChannelItem
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.ui.events.ViewEvent
import collections.cta.CollectionsCtaSetUiModel
import cast.ObserveCastStateUseCase
import timing.CountdownTimer
import timing.ElapsedClock
import java.time.Clock
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The state type is LorbeRioState and navigation is emitted as ChannelsNavEvent; the autoplay and
 * continuous-play booleans are fixed for the lifetime of the instance.
 */
class LegacyChannelsViewModel(
    private val dispatchers: DispatcherProvider,
    private val observeChannelsOutputUseCase: ObserveChannelsOutputUseCase,
    private val addRecentChannelUseCase: AddRecentChannelUseCase,
    private val channelScheduleTrimmer: ChannelScheduleTrimmer,
    private val hasChannelAssetRightsUseCase: HasChannelAssetRightsUseCase,
    private val observeHudVisibilityUseCase: ObserveHudVisibilityUseCase,
    private val elapsedClock: ElapsedClock,
    private val countdownTimer: CountdownTimer,
    private val selectChannelEventUseCase: SelectChannelEventUseCase,
    private val observeCastStateUseCase: ObserveCastStateUseCase,
    private val featureFlags: FeatureFlags,
    private val clock: Clock,
    private val ctaSetProvider: CtaSetErrorListener,
    private val controlClickedEventUseCase: ControlClickedEventUseCase,
    private val isBackgroundedFlow: MutableStateFlow<Boolean>,
    private val isAutoplayEnabled: Boolean,
    private val isContinuousPlayEnabled: Boolean,
) : BaseViewModel<LorbeRioState, ViewEvent, ChannelsNavEvent>() {

    companion object {}

 /**
  * The event type decides how every schedule item is flagged, and playerIsNearLiveEdge only
  * matters for linear events.
  */
 private suspend fun toSelectedChannel(
        event: ChannelsEvent,
        channel: ChannelItem,
        playerIsNearLiveEdge: Boolean?
    ): SelectedChannel {
        // Items keep the channel's schedule order, and position is the index within
        // channel.scheduleItems.
        val schedule = buildList {
            channel.scheduleItems.forEachIndexed { index, scheduleItem ->
                when (event) {
                    is ChannelsEvent.Linear -> {
                        // The range is inclusive at both ends, so a 10:00 item lasting 30 minutes
                        // still counts as now at exactly 10:30. clock.instant() is read again for
                        // each item rather than once per call.
                        val scheduleItemEndTime = scheduleItem.startTime + scheduleItem.duration
                        val isScheduledTimeNow =
                            clock.instant() in scheduleItem.startTime..scheduleItemEndTime
                        // If the PVR flag is off, or the live-edge state is unknown (null),
                        // liveness depends on schedule time alone. With PVR on, an item that is on
                        // air now but with the player behind the edge (false) is not live.
                        val isLive = if (!featureFlags.isEnabled(FeatureFlag.LinearEnablePVR) || playerIsNearLiveEdge == null) {
                            isScheduledTimeNow
                        } else {
                            // With PVR, a scheduled item is only live while the player sits at the live edge
                            playerIsNearLiveEdge && isScheduledTimeNow
                        }

                        // For linear events every item is marked linear, whatever its name.
                        add(
                            SelectedChannel.ScheduleItem(
                                channel = channel,
                                item = scheduleItem,
                                isLinear = true,
                                hasAssetRights = checkScheduleItem(scheduleItem),
                                position = index,
                                isLive = isLive,
                                isCaptioned = event.captioned
                            )
                        )
                    }

                    is ChannelsEvent.Vod -> {
                        // For VOD events only the item whose name matches event.scheduleItemId is
                        // marked linear, and no item is ever live.
                        add(
                            SelectedChannel.ScheduleItem(
                                channel = channel,
                                item = scheduleItem,
                                isLinear = scheduleItem.name == event.scheduleItemId,
                                hasAssetRights = checkScheduleItem(scheduleItem),
                                position = index,
                                isLive = false,
                                isCaptioned = event.captioned
                            )
                        )
                    }
                }
            }
        }

        // A channel without CTA data gets a null ctaSet. CTA selection errors are reported through
        // ctaSetProvider's onError.
        val ctaSet: CollectionsCtaSetUiModel? = channel.ctas?.let {
            selectChannelCTASets(
                data = it,
                channelId = channel.id,
                ctaSetRenderHint = channel.railCtaSetRenderHint,
                isAutoPlay = isAutoplayEnabled,
                isContinuousPlay = isContinuousPlayEnabled,
                errorListener = ctaSetProvider::onError
            )
        }?.toCtaSetModel()

        // The channel is returned together with the flagged schedule, in its original order, and
        // the optional CTA set.
        return SelectedChannel(channel = channel, schedule = schedule, ctaSet = ctaSet)
    }
}
