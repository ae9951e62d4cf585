/*
 * Decides when to show a sports consent prompt during playback, and reports the viewer's answer.
 * Collecting showingSportsConsent starts five listeners that share this instance's mutable fields.
 * One listener maps the session item's feature flags and the HUD type to a league, then stores in
 * consentStatus whether consent is needed. The other four watch ad breaks, an overlay flag, pause
 * and scrubbing, and they stop or start a delayed timer while consent is requested. When the timer
 * expires, true goes through consentChannel to the collector; a stop or an answer sends false.
 * Each answer resets this state, persists the answer for the current league and emits an analytics
 * event.
 */
package com.galratec.player.ui.sportsconsent

import ads.AdPlaybackProvider
import com.galratec.feature.sportsconsent.SportsLeague
import com.galratec.feature.sportsconsent.analytics.SportsConsentAnalyticsEvent
import com.galratec.feature.sportsconsent.usecase.MaybeRequestSportsConsentUseCase
import com.galratec.feature.sportsconsent.usecase.UpdateSportsConsentUseCase
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.ContentType2
import com.dortano.player.legacy.model.session.CorePlaybackType
import com.dortano.player.usecase.PlayerEventUseCase
import com.dortano.player.usecase.hud.GetHudTypeUseCase
import app.provider.Provider2
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import logging.Log2
import app.nba2.BooleanFlowSource
import playback.mode.PlaybackMode
import renrovik.RenroVikFlowSource
import player.session.CoreSessionItemSink
import com.dortano.player.legacy.model.session.CoreSessionItem
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector

class SportsConsentManagerImpl(
    private val getAdBreakSessionStatusUseCase: AdPlaybackProvider,
    private val maybeRequestSportsConsentUseCase: MaybeRequestSportsConsentUseCase,
    private val observeIsNbaOpenUseCase: BooleanFlowSource,
    private val getHudTypeUseCase: GetHudTypeUseCase,
    private val updateSportsConsentUseCase: UpdateSportsConsentUseCase,
    private val configs: Provider2,
    private val observeSessionItemUseCase: CoreSessionItemSink,
    private val observeSessionStatusUseCase: PlayerEventUseCase,
    private val observeScrubbingStateUseCase: RenroVikFlowSource,
    private val analytics: AnalyticsListener,
) : SportsConsentManager {
    /**
     * Updated from the session status on every player-state combination, whether or not consent is
     * requested. A pause keeps the timer from starting.
     */
    private var isPaused: Boolean = false
    /**
     * Written only while consentStatus is true, so it holds the last ad-break status seen during a
     * request.
     */
    private var isInAdBreak: Boolean = false
    /**
     * Set from observeIsNbaOpenUseCase, also only while consent is requested. It blocks the timer
     * and feeds isConsentRequired.
     */
    private var isOverlayActive = false
    /**
     * Cleared before the timer starts and set again by stopTimer or when the consent is answered,
     * so a finished timer blocks any later start until then.
     */
    private var isTimerIdle = true
    /**
     * Only resetConsentState assigns it, and only to true. From then on a Channels HUD skips
     * asking again whether consent is needed.
     */
    private var isConsentReset = false
    private var timerJob: Job? = null
    /**
     * Conflated, so only the latest show or hide value waits for the collector, and trySend does
     * not fail for lack of room.
     */
    private val consentChannel = Channel<Boolean>(Channel.CONFLATED)
    /**
     * Whether consent is currently requested. The timer listeners ignore events while it is false,
     * and as a StateFlow it emits only when the value changes.
     */
    private val consentStatus = MutableStateFlow(false)
    private var hudMode = HudMode.Other
    /**
     * The league whose consent is asked for. Null means no matching feature flag, and then nothing
     * is requested, persisted or tracked.
     */
    private var sportsConsent: SportsLeague? = null
    private var playbackType = CorePlaybackType.Vod

    private enum class HudMode {
        Channels,
        ChannelsMini,
        Other
    }

    /**
     * All four gates must pass: a pause during an ad break keeps the timer off until both clear.
     * isTimerIdle is cleared before the launch, so a listener that reaches this check while this
     * call waits in the delay does not start a second timer.
     */
    private suspend fun maybeStartTimer() {
        if (isTimerIdle && isInAdBreak.not() && isPaused.not() && isOverlayActive.not()) {
            isTimerIdle = false
            Log2.e { getStartTimerLog() }
            startSportsConsentWithTimer()
        }
    }

    private fun getStartTimerLog() = "[SportsConsentManager] - start Timer"

    /**
     * Returns early for a Channels HUD once consent was answered or dismissed. With no league set,
     * consentStatus keeps its previous value. Otherwise it takes what maybeRequest returns, which
     * switches the timer listeners on or off.
     */
    private suspend fun checkSportsConsentStatus(): Unit = coroutineScope {
        if (hudMode == HudMode.Channels && isConsentReset) {
            return@coroutineScope
        }

        val sportsConfig = getConfig()
        sportsConfig?.let {
            val showSportsConsent = maybeRequestSportsConsentUseCase.maybeRequest(it)
            consentStatus.value = showSportsConsent
        }
    }

    /**
     * Setting consentStatus to false makes the filtered listeners ignore later events. The false
     * sent on the channel hides any prompt already shown.
     */
    private fun resetConsentState() {
        isConsentReset = true
        isTimerIdle = true
        timerJob?.cancel()
        consentStatus.value = false
        consentChannel.trySend(false)
    }

    /**
     * Does nothing when consent is not requested. Otherwise it cancels a pending delay or hides a
     * prompt already shown, and marks the timer idle so a later maybeStartTimer waits the full
     * delay again.
     */
    private fun stopTimer() {
        if (consentStatus.value) {
            Log2.e { getStopTimerLog() }
            isTimerIdle = true
            timerJob?.cancel()
            consentChannel.trySend(false)
        }
    }

    private fun getStopTimerLog() = "[SportsConsentManager] - stop Timer"

    /**
     * Both sources are combined, so the latest ad status is checked again when a request starts.
     * If consentStatus turns true during an active break, the timer is stopped rather than
     * started.
     */
    private suspend fun listenToAdBreaks(): Unit = coroutineScope {
        combine(consentStatus, getAdBreakSessionStatusUseCase(), ::Pair)
            .filter { (isConsentRequested, _) -> isConsentRequested }
            .collect { (_, adBreakStatus) ->
                isInAdBreak = adBreakStatus.isActive
                // maybeStartTimer suspends for the whole delay, so this collector handles the next
                // ad-break change only after the timer fires or another listener cancels it.
                if (isInAdBreak) stopTimer() else maybeStartTimer()
            }
    }

    private suspend fun listenToNbaStatus(): Unit = coroutineScope {
        combine(
            consentStatus,
            observeIsNbaOpenUseCase(),
            ::Pair
        ).filter { (isConsentRequested, _) -> isConsentRequested }
            .collect { (_, isNbaOpen) ->
                isOverlayActive = isNbaOpen
                // An open overlay stops the timer; closing it restarts the full delay if the other
                // gates allow.
                if (isNbaOpen) stopTimer() else maybeStartTimer()
            }
    }

    /**
     * This listener updates isPaused before checking the request, unlike the others. It skips both
     * start and stop during an ad break, leaving those to listenToAdBreaks.
     */
    private suspend fun listenToPlayerState(): Unit = coroutineScope {
        combine(
            consentStatus,
            getAdBreakSessionStatusUseCase().map { it.isActive },
            observeSessionStatusUseCase()
        ) { isConsentRequested, isAdBreakActive, sessionStatus ->
            isPaused = sessionStatus.isPaused
            if (isConsentRequested && !isAdBreakActive) {
                if (isPaused) stopTimer() else maybeStartTimer()
            }
        }.collect()
    }

    /**
     * Scrubbing is not stored in a field, so only this listener reacts to it.
     */
    private suspend fun listenToScrubbing(): Unit = coroutineScope {
        combine(
            consentStatus,
            observeScrubbingStateUseCase(),
            ::Pair
        ).filter { (isConsentRequested, _) -> isConsentRequested }
            .collect { (_, isScrubbing) ->
                if (isScrubbing) {
                    stopTimer()
                } else if (!isOverlayActive) {
                    maybeStartTimer()
                }
            }
    }

    /**
     * Each new session item or HUD type sets playbackType, hudMode and the league before
     * checkSportsConsentStatus reads them. The order of these steps matters.
     */
    private suspend fun observeSessionItemAndHud(): Unit = coroutineScope {
        combine(
            observeSessionItemUseCase().map { it.playbackType to it.featureFlags },
            getHudTypeUseCase()
        ) { (sessionPlaybackType, featureFlags), hudType ->
            playbackType = sessionPlaybackType
            updateHudType(hudType)
            setConfig(toConsentType(featureFlags))
            checkSportsConsentStatus()
        }
            .collect()
    }

    // Suspends until the timer job has shown the consent prompt or was cancelled.
    private suspend fun startSportsConsentWithTimer(): Unit = coroutineScope {
        // Cancelling the previous job first keeps at most one pending delay, because stopTimer and
        // resetConsentState cancel only the job stored in timerJob.
        timerJob?.cancel()
        timerJob = launch {
            // The delay is read from configs on every start, so a stopped and restarted timer
            // waits the full delay again.
            delay(configs.get().sportsConsentDelay)
            // The shown event is tracked only after the prompt value is sent, and only when a
            // league is set.
            consentChannel.send(true)
            getConfig()?.let {
                analytics.onEvent(
                    SportsConsentAnalyticsEvent.SportsConsentShownEvent(
                        playbackType = playbackType.toAnalyticsPlaybackType(),
                        consentType = it
                    )
                )
            }
        }
    }

    /**
     * Each collection launches its own five listeners in the producer scope, so they run only
     * while someone collects and stop when collection ends. All of them share this instance's
     * fields and channel, and each value from receiveAsFlow goes to a single collector.
     */
    override val showingSportsConsent: Flow<Boolean> = channelFlow {
        launch { listenToAdBreaks() }
        launch { listenToNbaStatus() }
        launch { listenToPlayerState() }
        launch { listenToScrubbing() }
        launch { observeSessionItemAndHud() }
        consentChannel.receiveAsFlow().collect { send(it) }
    }

    /**
     * Resetting first hides the prompt and stops the timer even when no league is set. The answer
     * is persisted and tracked only when a league is set.
     */
    override suspend fun rejectSportsConsent() {
        resetConsentState()
        val sportsConfig = getConfig()
        if (sportsConfig != null) {
            updateSportsConsentUseCase.update(false, sportsConfig)
            val analyticsPlaybackType = playbackType.toAnalyticsPlaybackType()
            analytics.onEvent(
                SportsConsentAnalyticsEvent.SportsOnDemandStreamEvent(
                    playbackType = analyticsPlaybackType,
                    consentType = sportsConfig
                )
            )
        }
    }

    /**
     * Same order as rejectSportsConsent, but it persists true and tracks SportsLiveStreamEvent.
     */
    override suspend fun acceptSportsConsent() {
        resetConsentState()
        val sportsConfig = getConfig()
        if (sportsConfig != null) {
            updateSportsConsentUseCase.update(true, sportsConfig)
            val analyticsPlaybackType = playbackType.toAnalyticsPlaybackType()
            analytics.onEvent(
                SportsConsentAnalyticsEvent.SportsLiveStreamEvent(
                    playbackType = analyticsPlaybackType,
                    consentType = sportsConfig
                )
            )
        }
    }

    /**
     * Persists null as the answer. isManuallyDismissed picks the event:
     * SportsHighlightsStreamEvent when true, SportsReplayStreamEvent otherwise.
     */
    override suspend fun onSportsConsentDismissed(isManuallyDismissed: Boolean) {
        resetConsentState()
        val sportsConfig = getConfig()
        if (sportsConfig != null) {

            updateSportsConsentUseCase.update(null, sportsConfig)

            val analyticsPlaybackType = playbackType.toAnalyticsPlaybackType()
            val event = if (isManuallyDismissed) {
                SportsConsentAnalyticsEvent.SportsHighlightsStreamEvent(
                    playbackType = analyticsPlaybackType,
                    consentType = sportsConfig
                )
            } else {
                SportsConsentAnalyticsEvent.SportsReplayStreamEvent(
                    playbackType = analyticsPlaybackType,
                    consentType = sportsConfig
                )
            }
            analytics.onEvent(event)
        }
    }

    /**
     * Returns the league last set by setConfig or by the session listener.
     */
    override fun getConfig(): SportsLeague? = sportsConsent

    /**
     * A value set here is overwritten at the next session item or HUD change.
     */
    fun setConfig(config: SportsLeague?) {
        sportsConsent = config
    }

    /**
     * Reads fields that listeners update asynchronously; isOverlayActive changes only while
     * consent is requested.
     */
    override fun isConsentRequired(): Boolean = isPaused || isOverlayActive

    /**
     * Null or empty flags give null. Matching is by whole list element, in the order shown:
     * ["WNBACONSENT", "NFLCONSENT"] gives SportsLeague.NflLeague, and "WNBACONSENT" never matches
     * the "NBACONSENT" check.
     */
    private fun toConsentType(featureFlags: List<String>?): SportsLeague? {
        val consent = featureFlags?.takeUnless { it.isEmpty() }?.let {
            when {
                it.contains("NFLCONSENT") -> SportsLeague.NflLeague
                it.contains("NBACONSENT") -> SportsLeague.NbaLeague
                it.contains("WNBACONSENT") -> SportsLeague.WnbaLeague
                else -> null
            }
        }
        return consent
    }

    /**
     * Sle, Linear, Clip and Preview have their own labels. Vod and every other type report as VOD.
     */
    private fun CorePlaybackType.toAnalyticsPlaybackType(): String = when (this) {
        CorePlaybackType.Sle -> ContentType2.SLE.value
        CorePlaybackType.Linear -> ContentType2.LINEAR.value
        CorePlaybackType.Clip, CorePlaybackType.Preview -> ContentType2.SHORTFORM.value
        else -> ContentType2.VOD.value
    }

    /**
     * Only the full-size Linear and VodChannel modes count as Channels, so the mini variants keep
     * asking again after a reset.
     */
    private fun updateHudType(hudType: PlaybackMode) {
        hudMode = when (hudType) {
            PlaybackMode.VodChannelMini, PlaybackMode.LinearMini -> HudMode.ChannelsMini
            PlaybackMode.Linear, PlaybackMode.VodChannel -> HudMode.Channels
            else -> HudMode.Other
        }
    }

    companion object

    /**
     * Passes on only the OVP session items of the upstream flow.
     */
    class SessionItemFlow(
        private val upstream: Flow<Any>,
    ) : Flow<Any> {
        /**
         * Each collect wraps the downstream collector and collects upstream once. The filter adds
         * no buffering and completes when upstream completes.
         */
        override suspend fun collect(collector: FlowCollector<Any>) = upstream.collect(
            OvpSessionItemCollector(collector),
        )

        class OvpSessionItemCollector(
            private val downstream: FlowCollector<Any>,
        ) : FlowCollector<Any> {
            // Values of any other type are dropped without error.
            override suspend fun emit(value: Any) {
                when (value) {
                    is CoreSessionItem.CoreOvpSessionItem -> downstream.emit(value)
                    else                                  -> {} // Nothing
                }
            }
        }
    }

    /**
     * Sends every collected value to the channel.
     */
    class ConsentSendCollector(
        private val channel: SendChannel<Boolean>,
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            sendValue(value)
        }

        /**
         * send suspends while the channel has no room, which pauses the upstream flow.
         */
        private suspend fun sendValue(value: Boolean) {
            channel.send(value)
        }
    }

    /**
     * Each step runs one listener directly, outside showingSportsConsent, and returns only when
     * that listener's combined flow completes.
     */
    private suspend fun showConsentStep1() = observeSessionItemAndHud()

    private suspend fun showConsentStep2() = listenToPlayerState()

    private suspend fun showConsentStep3() = listenToAdBreaks()

    private suspend fun showConsentStep4() = listenToNbaStatus()

    private suspend fun showConsentStep5() = listenToScrubbing()

    /**
     * Set a delayed timer to implement the consent.
     */
    private suspend fun startConsentTimerAction() {
        val timeout = configuration.get().sportsConsent.timer.delayMillis
        delay(timeout)

        // The check runs after the delay, not before, so a break flagged during the wait still
        // prevents the prompt and the event.
        if (isInAdBreakOf) {
            return
        }
        setAdBreak(true)
        channel.trySend(true)

        config?.let {
            analytics.track(
                SportsConsentAnalyticsEvent.SportsClipStreamEvent(
                    invokeToAnalyticsPlaybackType(playbackType),
                    it,
                ),
            )
        }
    }
}
