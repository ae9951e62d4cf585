/*
 * Drives a channels screen: it keeps mutable state flows for the player content, the selected
 * channel event, the header and the channel service keys, and reacts to changes in them. A
 * deeplinked service key is matched against the loaded channels and played on an IO coroutine,
 * falling back to the default autoplay when no channel matches. A second stream restarts the
 * playback session when a new programme starts on the linear channel that is already selected.
 * Player engine commands, header text, fresh localisation and a persistent warning notification
 * are handled by separate helpers.
 */
package com.dortano.feature.channels.ui.legacy

import cast.ObserveCastStateUseCase
import app.badging.ChannelItem
import com.dortano.analytics.bramevan.ImpressionSubmitter
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.coroutines.onEachWithOld
import com.dortano.feature.channels.repository.SelectChannelEvent
import com.dortano.feature.channels.ui.ChannelsNavEvent
import com.dortano.feature.channels.ui.components.lorberio.LorbeRioState
import com.dortano.feature.channels.usecase.GetChannelsUseCase
import com.dortano.feature.channels.usecase.SelectChannelEventUseCase
import com.dortano.feature.channels.usecase.common.ObserveChannelsOutputUseCase
import com.dortano.feature.channels.usecase.mimevia.AddRecentChannelUseCase
import com.dortano.feature.ctasets.CtaSetErrorListener
import com.dortano.feature.inappnotifications.InAppNotification
import com.dortano.feature.localisation.usecase.GetFreshLocalisationUseCase
import com.dortano.feature.ovp.usecase.RefreshOvpTokenAndAccountUseCase
import com.dortano.player.analytics.control.ControlClickedEventUseCase
import com.dortano.player.engine.CommandSource
import com.dortano.player.legacy.model.session.CoreSessionItem
import com.dortano.player.usecase.GetLongUseCase
import com.dortano.player.usecase.PrivacyRestrictionsCheck
import com.dortano.player.usecase.hud.UpdateHudUseCase
import com.dortano.player.usecase.vodchannels.ObserveVodChannelsSupportedUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.Labels
import config.ConfigProvider
import app.features.FeatureFlags
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import logging.Logger
import inappnotifications.NotificationController
import app.report.ErrorReport
import timing.Clock
import timing.Timer
import app.ui.events.ViewEvent
import kotlin.time.Duration

/**
 * The screen state type is LorbeRioState, with ViewEvent as the UI event type and ChannelsNavEvent
 * as the navigation event type; every collaborator is passed in through the constructor.
 */
class LegacyChannelsViewModel(
    private val dispatchers: DispatcherProvider,
    private val commonUseCase: ObserveChannelsOutputUseCase,
    private val mimeViaUseCase: AddRecentChannelUseCase,
    private val channelsUseCase: GetChannelsUseCase,
    private val clock: Clock,
    private val timer: Timer,
    private val vodChannelsUseCase: ObserveVodChannelsSupportedUseCase,
    private val lorbeRioUseCase: SelectChannelEventUseCase,
    private val analyticsTracker: ObserveCastStateUseCase,
    private val featureFlags: FeatureFlags,
    private val localisationUseCase: GetFreshLocalisationUseCase,
    private val channelPlaybackUseCase: GetLongUseCase,
    private val configProvider: ConfigProvider,
    private val ovpUseCase: RefreshOvpTokenAndAccountUseCase,
    private val playerEngine: CommandSource,
    private val labelsProvider: Labels,
    private val ctaSetProvider: CtaSetErrorListener,
    private val accountStatusUseCase: PrivacyRestrictionsCheck,
    private val analyticsControl: ControlClickedEventUseCase,
    private val inAppNotificationEvents: NotificationController,
    private val impressionTracker: ImpressionSubmitter,
) : BaseViewModel<LorbeRioState, ViewEvent, ChannelsNavEvent>() {

    companion object {}

    private val contentState = MutableStateFlow(LinearPlayerState())
    /**
     * Stays null until a channel is selected; the schedule listener keys on its channelId.
     */
    private val selectedChannelFlow = MutableStateFlow<ChannelsEvent?>(null)
    /**
     * Stays null until updateHeaderState stores a Header value.
     */
    private val headerStateFlow = MutableStateFlow<AssetType?>(null)
    private val channelServiceKeys = MutableStateFlow<List<String>>(emptyList())

    private val isAutoplayEnabled: Boolean = false

    /**
     * A Channel built with no capacity argument is a rendezvous channel, so each send suspends
     * until a receiver takes the item.
     */
    private val eventChannel = Channel<AssetMetadataController>()

    /**
     * The deeplink path passes its negation to the HUD update, so false here asks for the HUD to
     * be shown.
     */
    private var autoplayEnabled = false

    /**
     * A blank service key does nothing, while a key with no matching channel falls back to
     * autoplaying the first channel.
     */
    private fun setDeeplinkChannelFromServiceKey(selectChannelEvent: SelectChannelEvent) {
        if (selectChannelEvent.serviceKey.isBlank()) {
            return
        }
        // ifEmpty { null } sends an empty channel list down the same fallback path as a key that
        // matches no channel.
        val deeplinkChannel = channelsFlow.value
            .ifEmpty { null }
            ?.firstOrNull { it.serviceKey == selectChannelEvent.serviceKey }
        if (deeplinkChannel == null) {
            // Deeplinked channel is not available, fall back to the default selection
            autoplayFirstChannel()
            return
        }
        // The previous deeplink job is cancelled so that two quick deeplinks cannot both drive the
        // player.
        deeplinkJob?.cancel()
        // The order matters here: prepare the player, select the channel manually, wait for
        // playback, then update the HUD and reset the select event.
        deeplinkJob = launch(dispatchers.io()) {
            preparePlayerUseCase()
            selectChannel(
                deeplinkChannel,
                selectChannelEvent.sponsor,
                selectChannelEvent.campaignTrackingId,
                VideoInitiate.Manual,
                selectChannelEvent.autoplayTimeout,
            )
            // Suspends until the first player state that reports playing, so the steps below run
            // only after playback has really started.
            observePlayerStateUseCase().first { it.isPlaying }
            updateHudUseCase(UpdateHudUseCase.Params(!autoplayEnabled))
            lorbeRioUseCase(SelectChannelEventUseCase.Params(null))
        }
    }

    private fun listenToLinearScheduleItemChangeOnSameChannel() {
        // Other fields can change without a new emission here; only a change of channel id gets
        // through.
        val selectedChannel = selectedChannelFlow.distinctUntilChangedBy { it?.channelId }
        val scheduleItems = channelsFlow
            .map { channels -> channels.flatMap { it.scheduleItems } }
            .distinctUntilChanged()
        // Each emission pairs the selected event with the mapped programme that is currently
        // scheduled on that channel, or with null when nothing matches.
        subscribe(
            combine(selectedChannel, scheduleItems) { channelsEvent, items ->
                val scheduleItem = items.firstOrNull { it.channelId == channelsEvent?.channelId }
                channelsEvent to scheduleItem?.let { mapChannel(it) }
            }
                .onEachWithOld { old, new ->
                    val (oldEvent, oldProgramme) = old
                    val (newEvent, newProgramme) = new
                    val isSameChannel = oldEvent?.channelId == newEvent?.channelId
                    // For example, old (channel 7, programme 10) and new (channel 7, programme 11)
                    // go on to a restart, while a switch from channel 7 to channel 8 returns
                    // early.
                    val isProgrammeChanged = oldProgramme?.id != newProgramme?.id
                    // Only a new programme on the same linear channel restarts playback
                    if (!isSameChannel || !isProgrammeChanged) return@onEachWithOld
                    // Only linear events are refreshed, and the channel must still be present in
                    // the loaded list.
                    if (newEvent !is ChannelsEvent.Linear) return@onEachWithOld
                    val channel = channelsFlow.value.firstOrNull { it.id == newEvent.channelId }
                        ?: return@onEachWithOld
                    // The new programme is marked as continuous playback rather than a manual
                    // start.
                    val event = newEvent.copy(videoInitiate = VideoInitiate.Continuous)
                    // Sessions that are not OVP sessions are skipped, and so is the poster load
                    // below.
                    val session = event.toCoreSessionItem(channel) as? CoreSessionItem.CoreOvpSessionItem
                        ?: return@onEachWithOld
                    playbackController.updateSession(session)
                    contentPosterLoader()
                }
                .flowOn(dispatchers.io()),
        )
    }

    /**
     * No job and a 5-second timeout gives true, and so does an active job whatever the timeout. No
     * job with a zero timeout gives false, as does a job that has finished.
     */
    private fun canStartAutoplay(autoplayTimeout: Duration) =
        (autoplayJob == null && autoplayTimeout.inWholeMilliseconds > 0L) || autoplayJob?.isActive == true

    private fun listenToPlayerActions() {
        // Engine commands are handled one by one on the IO dispatcher for as long as the
        // subscription lasts.
        subscribe(
            playerEngine.commands
                .onEach { handlePlayerCommand(it) }
                .flowOn(dispatchers.io()),
        )
    }

    private fun updateHeaderState() {
        // The new Header replaces any earlier value, whatever it was.
        headerStateFlow.update {
            AssetType.Header(
                configProvider.get().channels.header,
                labelsProvider.getString(LabelStringIds.channelsHeader),
            )
        }
    }

    /**
     * A failed fetch is logged, while a null result is not. onLocalisationLoaded runs in every
     * case once the use case returns.
     */
    private suspend fun makeLocalizationRequest() {
        val localisation = localisationUseCase()
        if (localisation != null && !localisation.isSuccess) {
            Logger.error(ErrorReport()) { "Channels: Attempted to fetch fresh localisation, but failed." }
        }
        onLocalisationLoaded()
    }

    /**
     * The warning has no timeout and cannot be dismissed, so it stays up until code elsewhere
     * removes it. Its two buttons call the primary and secondary click handlers.
     */
    private fun showInAppNotification() {
        inAppNotificationEvents.show(
            InAppNotification(
                icon = InAppNotification.Icon.Warning,
                label = InAppNotification.Label.Resource(LabelStringIds.channelsNotificationMessage),
                timeout = InAppNotification.Timeout.Indefinite,
                isDismissible = false,
                primaryAction = InAppNotification.Action.Button(
                    InAppNotification.Label.Resource(LabelStringIds.channelsNotificationPrimaryAction),
                ) { onNotificationPrimaryClicked() },
                secondaryAction = InAppNotification.Action.Button(
                    InAppNotification.Label.Resource(LabelStringIds.channelsNotificationSecondaryAction),
                ) { onNotificationSecondaryClicked() },
            ),
        )
    }
}
