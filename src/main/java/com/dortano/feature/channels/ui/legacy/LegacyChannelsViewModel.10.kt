/*
 * Drives a channels screen. It merges the channel list, the selected channel event, the header
 * state and the states() stream into one screen state and writes each new value into mutableState.
 * A selected event is matched to a channel by id; a match resets the player and resolves that
 * channel. With no match, continuous play off and no header, the channels are reloaded. Separate
 * collectors report fatal player errors, leaving fullscreen first, and record a dismissal each
 * time fullscreen closes.
 */
package com.dortano.feature.channels.ui.legacy

import cast.ObserveCastStateUseCase
import castsession.CastSessionProvider
import app.badging.ChannelItem
import clockconfig.ClockConfig
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.player.usecase.SkipUseCase
import com.dortano.feature.channels.analytics.ChannelEvent
import com.dortano.feature.channels.ui.ChannelsNavEvent
import com.dortano.feature.channels.ui.components.lorberio.LorbeRioState
import com.dortano.feature.channels.ui.components.channelsections.ChannelSection
import com.dortano.feature.channels.ChannelScheduleTrimmer
import com.dortano.feature.channels.usecase.SelectChannelEventUseCase
import com.dortano.feature.channels.usecase.common.ObserveChannelsOutputUseCase
import com.dortano.feature.channels.usecase.mimevia.MimeViaUseCase
import com.dortano.feature.localisation.usecase.GetFreshLocalisationUseCase
import com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase
import com.dortano.player.legacy.model.session.AssetMetadata
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.feature.channels.usecase.HasChannelAssetRightsUseCase
import com.dortano.player.usecase.PrivacyRestrictionsCheck
import com.dortano.player.usecase.ResetPlayerUseCase
import com.dortano.player.usecase.hud.ObserveHudVisibilityUseCase
import com.dortano.player.usecase.hud.SetFullscreenUseCase
import com.dortano.player.usecase.vodchannels.ObserveVodChannelsSupportedUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.labels.Labels
import eligibility.PlaybackEligibilityHandler
import hudevents.HudClock
import hudevents.HudEventChannel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import logging.Logger
import logtag.LogTag
import playermode.ResolvedPlayerMode
import poster.ContentPosterLoader
import app.ui.events.ViewEvent

/**
 * Takes every collaborator by constructor injection and exposes LorbeRioState, ViewEvent and
 * ChannelsNavEvent through BaseViewModel.
 */
class LegacyChannelsViewModel @Inject constructor(
    private val dispatchers: DispatcherProvider,
    private val observeChannelsOutputUseCase: ObserveChannelsOutputUseCase,
    private val mimeViaUseCase: MimeViaUseCase,
    private val skipUseCase: SkipUseCase,
    private val hasChannelAssetRightsUseCase: HasChannelAssetRightsUseCase,
    private val channelScheduleTrimmer: ChannelScheduleTrimmer,
    private val observeHudVisibilityUseCase: ObserveHudVisibilityUseCase,
    private val hudEventChannel: HudEventChannel,
    private val hudClock: HudClock,
    private val observeVodChannelsSupportedUseCase: ObserveVodChannelsSupportedUseCase,
    private val selectChannelEventUseCase: SelectChannelEventUseCase,
    private val observeCastStateUseCase: ObserveCastStateUseCase,
    private val castSessionProvider: CastSessionProvider,
    private val clockConfig: ClockConfig,
    private val getFreshLocalisationUseCase: GetFreshLocalisationUseCase,
    private val eligibilityHandler: PlaybackEligibilityHandler,
    private val resetPlayerUseCase: ResetPlayerUseCase,
    private val contentPosterLoader: ContentPosterLoader,
    private val refreshOvpTokenAndAccountUseCase: RefreshOvpTokenAndAccountUseCase,
    private val uiLabels: Labels,
    private val privacyRestrictionsCheck: PrivacyRestrictionsCheck
) : BaseViewModel<LorbeRioState, ViewEvent, ChannelsNavEvent>() {

    private var channelJob: Job? = null
    private val playerActiveFlow: MutableStateFlow<Boolean>
    private val channelsFlow: MutableStateFlow<List<ChannelItem>>
    /**
     * Holds the chosen event, or null when nothing is chosen. Its id is matched against
     * channelsFlow to find the channel it belongs to.
     */
    private val selectedChannelFlow: MutableStateFlow<ChannelsEvent?>
    private val loadingFlow: MutableStateFlow<Boolean>
    private val headerStateFlow: MutableStateFlow<HeaderState?>
    /**
     * Its value is discarded in observeChannelsState, so it only re-runs the combined state
     * whenever the id list changes.
     */
    private val channelIds: MutableStateFlow<List<String>>
    private val uiStateFlow: Flow<LegacyChannelsUiState>
    private val isChannelSectionsEnabled: Boolean
    private val channelSectionsFlow: Flow<List<ChannelSection>>
    private val reloadEvents: Channel<Unit>

    companion object {}

    /**
     * Reads the current channel list and finds the channel with this event's id. A Linear event on
     * a LinearChannel gives its serviceKey, and a Vod event on a VodChannel gives series data. Any
     * other pairing, an unknown id or an unmatched schedule item gives null.
     */
    private suspend fun ChannelsEvent.toAssetId(): String? {
        val channels = channelsFlow.firstOrNull() ?: return null
        val channelItem = channels.find { it.id == id } ?: return null
        return when (this) {
            is ChannelsEvent.Linear -> {
                if (channelItem is ChannelItem.LinearChannel) channelItem.serviceKey else null
            }

            is ChannelsEvent.Vod -> {
                if (channelItem is ChannelItem.VodChannel) {
                    val scheduleItem = channelItem.findScheduleItem(this)
                    // Falls back from an empty seriesName to seriesId, then to an empty string.
                    // For example, seriesName "" with seriesId null yields "", not null.
                    scheduleItem?.data?.let { data -> data.seriesName.ifEmpty { data.seriesId ?: "" } }
                } else {
                    null
                }
            }

            else -> null
        }
    }

    /**
     * Emits again whenever any of the five inputs emits. flatMapLatest cancels the previous
     * legacyStates stream on each new ChannelsState, and distinctUntilChanged drops repeated
     * results.
     */
    private fun observeChannelsState(): Flow<LegacyChannelsState> =
        combine(
            channelsFlow,
            selectedChannelFlow,
            channelIds,
            headerStateFlow,
            states()
        ) { channels, selectedEvent, _, labels, observabilityState ->
            val selected = channels.find { selectedEvent?.id == it.id }
            // These side effects run on every emission, so a change to the header or to states()
            // while a channel is selected also calls resetPlayer and resolveChannel again.
            if (selected != null) {
                resetPlayer()
            } else if (!isContinuousPlayEnabled() && labels == null) {
                reloadChannels()
            }

            // The selectedEvent check lets resolveChannel take it as non-null.
            if (selected != null && selectedEvent != null) {
                resolveChannel(selectedEvent, selected)
            }
            // The header state goes in as the labels argument.
            ChannelsState(selectedEvent, selected, channels, labels, observabilityState)
        }
            .flatMapLatest { channelsState -> legacyStates(channelsState) }
            .distinctUntilChanged()
            .flowOn(dispatchers.io())

    /**
     * Works out the player mode first, then builds a live or VOD session item. It returns null
     * when the event kind and the channel kind do not match.
     */
    private suspend fun ChannelsEvent.toCoreSessionItem(
        channel: ChannelItem
    ): CoreSessionItem? {
        // Uses the HUD visibility value current at the time of the call, so later visibility
        // changes do not alter the item being built.
        val playerMode = resolvePlayerMode(observeHudVisibilityUseCase().value)
        return when (this) {
            is ChannelsEvent.Linear -> {
                if (channel is ChannelItem.LinearChannel) {
                    toCoreSessionItemLive(this, playerMode, channel)
                } else {
                    null
                }
            }

            is ChannelsEvent.Vod -> {
                if (channel is ChannelItem.VodChannel) {
                    toCoreSessionItemVod(this, playerMode, channel)
                } else {
                    null
                }
            }

            else -> null
        }
    }

    /**
     * Every state produced above replaces mutableState.value as it arrives. Collection starts
     * through launchIn.
     */
    private fun observeChannelsStateAndUpdateLegacy() {
        observeChannelsState().flowOn(dispatchers.io()).onEach { channelsState ->
            mutableState.value = channelsState
        }.launchIn()
    }

    /**
     * Each change of the player-active flag switches to a new playerErrors stream and cancels the
     * old one. Null values are dropped, so only real errors get through.
     */
    private fun observeFatalPlayerErrors() {
        playerActiveFlow
            .flatMapLatest { isPlayerActive -> playerErrors(isPlayerActive) }
            .filterNotNull()
            .onEach { error ->
                hudStateUseCase(SetFullscreenUseCase.Params(false))
                // Fullscreen is turned off before the error is logged with its formatted code and
                // passed to handleError.
                Logger.i(LogTag(LogTag.Area.Channels.PLAYBACK), error) {
                    "Channels playback error: ${error.formattedCode}"
                }
                handleError(error)
            }
            .flowOn(dispatchers.io())
            .launchIn()
    }

    /**
     * Gives null when the channel has no first programme. Otherwise it builds the item from that
     * programme, the event's rail, sponsor and initiation, and the privacy restriction flag.
     */
    private suspend fun toCoreSessionItemLive(
        event: ChannelsEvent.Linear,
        playerMode: ResolvedPlayerMode,
        channel: ChannelItem.LinearChannel
    ): CoreSessionItem? {
        // Maps the event's initiation to the value used in the session metadata.
        fun VideoInitiate.toVideoInitiate(): AssetMetadata.VideoInitiate = when (this) {
            VideoInitiate.AutoPlay -> AssetMetadata.VideoInitiate.AUTO_PLAY
            VideoInitiate.Continuous -> AssetMetadata.VideoInitiate.CONTINUOUS
            VideoInitiate.Manual -> AssetMetadata.VideoInitiate.MANUAL
        }

        val programme = channel.getFirstProgramme() ?: return null
        val railName = event.railName
        val initiate = event.videoInitiate.toVideoInitiate()
        val sponsorName = event.sponsorName
        // privacyRestrictionsCheck.isRestricted() is evaluated each time an item is built, so the
        // flag reflects the moment of playback.
        return buildLinearSessionItem(
            channel,
            programme,
            playerMode,
            initiate,
            railName,
            sponsorName,
            privacyRestrictionsCheck.isRestricted()
        )
    }

    private fun observeFullScreenClose() {
        // Skips the current value so only later fullscreen changes are seen.
        val fullscreenChanges = observeHudVisibilityUseCase().drop(1)
        // Every later false value counts as a close and records ChannelsDismissed on the io
        // dispatcher.
        fullscreenChanges
            .filter { isFullscreen -> !isFullscreen }
            .onEach {
                analyticsTracker.track(ChannelEvent.ChannelsDismissed)
            }
            .flowOn(dispatchers.io())
            .launchIn()
    }
}
