/*
 * Turns the selected channel play state into either local playback or a Chromecast hand-over, and
 * reacts to VOD next and previous item events and to user-detail changes. The selection observer
 * combines screen visibility, the selected play state, the cast connection state and the cast
 * playing flag. Only a result for local play reaches playChannel. The other cast branches update
 * showChromecastPrompt or load the content on Chromecast. The flows run on the dispatchers taken
 * from DispatcherProvider, and the screen state starts as LorbeRioState.default().
 */
package com.dortano.feature.channels.ui.legacy

import castplayback.ObserveCastPlaybackStateUseCase
import app.cast.model.CastConnectionState
import channel.Channel
import chromecast.ObserveCastConnectionStateUseCase
import com.galratec.eventhub.EventHub
import com.dortano.analytics.api.AnalyticsTracker
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.coroutines.unwrap
import com.dortano.feature.account.usecase.ObserveUserDetailsUseCase
import com.dortano.feature.channels.analytics.ChannelsAnalyticsEvents
import com.dortano.feature.channels.ui.ChannelsNavEvent
import com.dortano.feature.channels.ui.components.lorberio.LorbeRioState
import com.dortano.feature.channels.usecase.ChannelSettingsUseCase
import com.dortano.feature.channels.usecase.ObserveChannelsUseCaseLegacy
import com.dortano.feature.channels.usecase.common.CommonSetupUseCase
import com.dortano.feature.channels.usecase.mimevia.MimeViaUseCase
import com.dortano.feature.ctasets.ChannelsCTASetProvider
import com.dortano.feature.localisation.LocalisationCache
import com.dortano.feature.localisation.usecase.ChannelLocalisationUseCase
import com.dortano.feature.ovp.usecase.ObserveOVPResumeStreamUseCase
import com.dortano.player.legacy.repository.PlaybackController
import com.dortano.player.usecase.hud.GetPlayerHudUseCase
import com.dortano.player.usecase.hud.HudControlUseCase
import com.dortano.player.usecase.vodchannels.ObserveVodChannelPlayNextItemEventUseCase
import com.dortano.player.usecase.vodchannels.ObserveVodChannelPlayPreviousItemEventUseCase
import com.dortano.ui.arch.BaseViewModel
import com.dortano.ui.labels.ChromecastLabelsProvider
import domain.ClockProvider
import domain.ObserveParentalControlUseCase
import app.ui.events.ViewEvent
import featureconfig.FeatureConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel as EventChannel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import playback.PlaybackStateUseCase
import playback.PlaybackUseCase
import java.time.Duration
import java.time.Instant
import kotlin.time.Duration.Companion.milliseconds

/**
 * The view model's state type is LorbeRioState, and its navigation events are ChannelsNavEvent.
 */
class LegacyChannelsViewModel(
    private val dispatchers: DispatcherProvider,
    private val commonUseCase: CommonSetupUseCase,
    private val mimeViaUseCase: MimeViaUseCase,
    private val hudUseCase: GetPlayerHudUseCase,
    private val parentalControls: ObserveParentalControlUseCase,
    private val clock: ClockProvider,
    private val hudControlUseCase: HudControlUseCase,
    private val observeVodChannelPlayNextItemEventUseCase: ObserveVodChannelPlayNextItemEventUseCase,
    private val observeVodChannelPlayPreviousItemEventUseCase: ObserveVodChannelPlayPreviousItemEventUseCase,
    private val channelsUseCase: ObserveChannelsUseCaseLegacy,
    private val observeCastConnectionStateUseCase: ObserveCastConnectionStateUseCase,
    private val observeCastPlaybackStateUseCase: ObserveCastPlaybackStateUseCase,
    private val legacyPlayerRepository: PlaybackController,
    private val playbackUseCase: PlaybackUseCase,
    private val playbackStateUseCase: PlaybackStateUseCase,
    private val localisation: LocalisationCache,
    private val localisationUseCase: ChannelLocalisationUseCase,
    private val analyticsTracker: AnalyticsTracker<ChannelsAnalyticsEvents>,
    private val channelSettingsUseCase: ChannelSettingsUseCase,
    private val featureConfig: FeatureConfig,
    private val ovpUseCase: ObserveOVPResumeStreamUseCase,
    private val accountUseCase: ObserveUserDetailsUseCase,
    private val labelsProvider: ChromecastLabelsProvider,
    private val eventHub: EventHub,
    private val ctaSetProvider: ChannelsCTASetProvider,
) : BaseViewModel<LorbeRioState, ViewEvent, ChannelsNavEvent>(LorbeRioState.default()) {

    private var autoplayEnabled: Boolean = false
    private var playbackJob: Job? = null

    // Starts false, so the selection observer yields nothing for local play until the screen is
    // marked visible.
    private val isScreenVisible = MutableStateFlow(false)
    // Starts null. Because it is filtered for nulls, the selection observer only runs after a play
    // state has been set.
    private val selectedPlayState = MutableStateFlow<PlayState?>(null)
    // Written only by the selection observer. It is true when the user should be asked about
    // casting, instead of the content loading on Chromecast by itself.
    private val showChromecastPrompt = MutableStateFlow(false)
    private val refreshChannel = EventChannel<Unit>()

    companion object {}

    /**
     * Observes the play state to start and decides whether it plays locally or is handed over to Chromecast.
     */
    private fun observeSelectedChannelToPlayAndManageChromecast() {
        // combine only emits after each of its four sources has emitted once. It then emits again
        // on every change of any of them. Each result is a play state for local playback or null.
        combine(
            isScreenVisible,
            selectedPlayState.filterNotNull(),
            observeCastConnectionStateUseCase().distinctUntilChanged(),
            observeCastPlaybackStateUseCase().unwrap().map { it.isPlaying }.distinctUntilChanged(),
        ) { isVisible, playState, castConnectionState, isCastPlaying ->
            if (!isVisible) return@combine null

            // Each setting is read once per emission with first(), so a later change only takes
            // effect on the next combined emission. The HUD mode is applied before any cast
            // branching, so it is set even when nothing plays locally.
            val castAutoLoadEnabled = isCastAutoLoadEnabledUseCase().first()
            val hudFlag = observeHudStateUseCase().first()
            val hudMode = createHudMode(playState, hudFlag)
            hudControlUseCase(HudControlUseCase.Params(hudMode))

            // While connecting, the prompt is shown only when auto-load is off. Local playback is
            // not started.
            if (castConnectionState == CastConnectionState.Connecting) {
                showChromecastPrompt.value = !castAutoLoadEnabled
                onCastConnectingUseCase()
                return@combine null
            }
            // Without a Chromecast session the play state is played locally
            if (castConnectionState != CastConnectionState.Connected) {
                showChromecastPrompt.value = false
                return@combine playState
            }
            // With auto-load off, the prompt appears unless the device is already playing this
            // content. For example, if contentId and castingContentId are both "a" and
            // isCastPlaying is true, the prompt is hidden. If the ids differ, or the device is not
            // playing, it is shown.
            if (!castAutoLoadEnabled) {
                val contentId = getContentId(playState)
                val castingContentId = getCastingContentIdUseCase()
                showChromecastPrompt.value = contentId != castingContentId || !isCastPlaying
                return@combine null
            }

            // Only VOD resumes from a position, converted to a millisecond Duration. If the
            // position flow completes without a value, the start position stays null.
            val startPosition = if (playState is PlayState.Vod) {
                observeVodPlaybackPositionUseCase().firstOrNull()?.milliseconds
            } else {
                null
            }
            // The content is loaded on the cast device first, and local playback is stopped after
            // that.
            loadOnChromecast(playState, startPosition)
            stopPlaybackUseCase()
            showChromecastPrompt.value = false
            null
        }
            .distinctUntilChanged()
            .filterNotNull()
            .onEach { playChannel(it) }
            .flowOn(dispatchers.main())
            .launchInScope()
    }

    // The arguments go to PlayState.Linear by position, so their order must match its constructor.
    // autoplayTimeout defaults to zero when the caller gives none.
    private fun Channel.Linear.toPlayState(
        selectedChannelSponsor: String?,
        selectedChannelCampaignTrackingId: String?,
        videoInitiate: VideoInitiate,
        captioned: Boolean,
        autoplayTimeout: kotlin.time.Duration = kotlin.time.Duration.ZERO,
    ): PlayState {
        return PlayState.Linear(
            id,
            selectedChannelSponsor,
            selectedChannelCampaignTrackingId,
            videoInitiate,
            captioned,
            autoplayTimeout,
        )
    }

    /**
     * Observes changes to the user details and refreshes the segments.
     */
    private fun observeUserDetails() {
        // The emitted user details are ignored. Each emission only triggers a new segments lookup
        // on the io dispatcher, followed by onSegmentsUpdated.
        accountUseCase()
            .onEach {
                segments.update { getSegmentsUseCase() }
                onSegmentsUpdated()
            }
            .flowOn(dispatchers.io())
            .launchInScope()
    }

    /**
     * Observes the play next item event of VOD channels.
     */
    private fun observeVodChannelPlayNextItemEvent() {
        // The true flag marks this event as "next" for selectPlayerMode, and the event itself is
        // passed through.
        observeVodChannelPlayNextItemEventUseCase()
            .onEach { selectPlayerMode(true, it) }
            .flowOn(dispatchers.main())
            .launchInScope()
    }

    // Like the linear version, the arguments are positional. Unlike it, autoplayTimeout has no
    // default, and the item id, start time and duration come after the shared fields.
    private fun createVodPlayState(
        channel: Channel.Vod,
        itemId: String,
        startTime: Instant,
        duration: Duration,
        videoInitiate: VideoInitiate,
        captioned: Boolean,
        selectedChannelSponsor: String?,
        selectedChannelCampaignTrackingId: String?,
        autoplayTimeout: kotlin.time.Duration,
    ): PlayState {
        return PlayState.Vod(
            channel.id,
            selectedChannelSponsor,
            selectedChannelCampaignTrackingId,
            videoInitiate,
            captioned,
            autoplayTimeout,
            itemId,
            startTime,
            duration,
        )
    }

    /**
     * Observes the play previous item event of VOD channels.
     */
    private fun observeVodChannelPlayPreviousItemEvent() {
        // The false flag marks this event as "previous" for selectPlayerMode. The handler runs on
        // the main dispatcher.
        observeVodChannelPlayPreviousItemEventUseCase()
            .onEach { selectPlayerMode(false, it) }
            .flowOn(dispatchers.main())
            .launchInScope()
    }
}
