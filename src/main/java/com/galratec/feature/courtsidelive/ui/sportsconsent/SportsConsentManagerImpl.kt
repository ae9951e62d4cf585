/*
 * Drives a sports consent prompt for live content. checkSportsConsent picks a league from the
 * privacy restriction IDs, asks the request use case whether consent is needed, and if so starts
 * an ads observer and a countdown. The observer combines the consent-required flag with the ad
 * controller's playing state: it hides the prompt and stops the countdown while an ad plays, and
 * restarts the countdown once ads stop. When the countdown ends the notifier shows the prompt, and
 * its allow, reject and dismiss callbacks record the answer through the update use case and log an
 * analytics event. All coroutines share one scope on the provider's main dispatcher, and clear
 * cancels that scope and resets every flag.
 */
package com.galratec.feature.courtsidelive.ui.sportsconsent

import com.galratec.feature.courtsidelive.ui.ads.VelletixLiveAdsController
import com.galratec.feature.sportsconsent.SportsLeague
import com.galratec.feature.sportsconsent.analytics.SportsConsentAnalyticsEvent
import com.galratec.feature.sportsconsent.usecase.MaybeRequestSportsConsentUseCase
import com.galratec.feature.sportsconsent.usecase.UpdateSportsConsentUseCase
import com.dortano.analytics.api.AnalyticsListener
import com.dortano.analytics.api.ContentType
import com.dortano.core.coroutines.DispatcherProvider
import config.ConfigsProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import notifications.sport.SportsConsentNotifier

class SportsConsentManagerImpl(
    private val maybeRequestSportsConsentUseCase: MaybeRequestSportsConsentUseCase,
    private val updateSportsConsentUseCase: UpdateSportsConsentUseCase,
    private val adsManager: VelletixLiveAdsController,
    private val sportsConsentEmitter: SportsConsentNotifier,
    private val configs: ConfigsProvider,
    private val analytics: AnalyticsListener,
    dispatcherProvider: DispatcherProvider,
) : SportsConsentRepository {
    /**
     * One scope holds the timer, the ads observer and the notifier callbacks, so clear can cancel
     * them all at once.
     */
    private val coroutineScope = CoroutineScope(dispatcherProvider.main())

    /**
     * At most one countdown runs, because startSportsConsentWithTimer cancels the previous job
     * before storing a new one.
     */
    private var timerJob: Job? = null
    private var adsObserverJob: Job? = null

    // Temporary storage for the selected league during the consent flow
    var selectedLeague: SportsLeague? = null
        private set

    // Internal state
    private val _isConsentRequired = MutableStateFlow(false)
    private val _isProcessing = MutableStateFlow(false)
    /**
     * Starts true, so the observer's first ad-free emission passes the check in
     * hideNotificationIfNeeded and restarts the countdown. It is set back to true whenever an ad
     * pauses the prompt.
     */
    private val _isNotificationSuppressed = MutableStateFlow(true)
    /**
     * Set only when the countdown finishes. Once true, ad breaks no longer restart the countdown.
     */
    private val _hasUserResponded = MutableStateFlow(false)

    /**
     * Clears the suppressed flag before restarting, so repeated ad-free emissions do not restart
     * the countdown again and again.
     */
    private fun hideNotificationIfNeeded() {
        if (_isNotificationSuppressed.value && !_hasUserResponded.value && !adsManager.isAdPlaying().value) {
            // Start flow only if we haven't responded yet
            _isNotificationSuppressed.value = false
            startSportsConsentWithTimer()
        }
    }

    /**
     * Every answer starts here. Clearing the required flag makes the observer skip all later
     * ad-state changes, and the prompt is hidden before the use case runs.
     */
    private fun markProcessing() {
        _isProcessing.value = true
        _isConsentRequired.value = false
        sportsConsentEmitter.hide()
    }

    /**
     * Does nothing unless consent is still required, so an ad that plays after an answer leaves
     * the state alone.
     */
    private fun dismissNotificationIfShowing() {
        if (_isConsentRequired.value) {
            _isNotificationSuppressed.value = true
            timerJob?.cancel()
            // Hide the notification while the ad is playing
            sportsConsentEmitter.hide()
        }
    }

    /**
     * Turns a suspend action into a plain callback for the notifier. Calling it returns at once,
     * and the action runs later in the shared scope.
     */
    private fun launchAction(action: suspend () -> Unit): () -> Unit = {
        coroutineScope.launch {
            action()
        }
    }

    private suspend fun observeConsentState() {
        // combine emits once both flows have a value and then on every change of either one.
        combine(_isConsentRequired, adsManager.isAdPlaying()) { isRequired, isAdPlaying ->
            isRequired to isAdPlaying
        }.collect { (isRequired, isAdPlaying) ->
            if (!isRequired) return@collect

            if (isAdPlaying) {
                dismissNotificationIfShowing()
            } else {
                hideNotificationIfNeeded()
            }
        }
    }

    private fun showSportsConsentNotification(league: SportsLeague) {
        sportsConsentEmitter.show(
            sportLeague = league,
            onAllow = launchAction { acceptSportsConsent() },
            onReject = launchAction { rejectSportsConsent() },
            onDismissManual = launchAction { dismissSportsConsent(true) },
            onDismissTimeout = launchAction { dismissSportsConsent(false) },
        )
    }

    private fun startAdsObserver() {
        adsObserverJob?.cancel()
        adsObserverJob = coroutineScope.launch {
            observeConsentState()
        }
    }

    private fun startSportsConsentWithTimer() {
        timerJob?.cancel()

        timerJob = coroutineScope.launch {
            // The config is read on each start, so a 5 second setting gives a delay of 5000 ms.
            val timeoutInMs = configs.get().sportsConsentConfigs().sportsTimeOutDelay().inWholeMilliseconds

            delay(timeoutInMs)

            // Stops a second prompt when checkSportsConsent starts another countdown after an
            // earlier one has already expired.
            if (_hasUserResponded.value) return@launch

            // Mark as responded since the timer (countdown period) has finished
            _hasUserResponded.value = true

            // If a later check found no matching league, selectedLeague is null, so no prompt is
            // shown and no event is sent.
            selectedLeague?.let { league ->
                showSportsConsentNotification(league)

                analytics.onEvent(
                    event = SportsConsentAnalyticsEvent.SportsClipStreamEvent(
                        streamContentType = ContentType.SLE.value,
                        sportLeague = league,
                    ),
                )
            }
        }
    }

    /**
     * Returns the first of NFL, NBA and WNBA, in that order, whose configKey is in the list. For
     * example, IDs that contain both the NBA and WNBA keys give NbaLeague, and a null list gives
     * null.
     */
    private fun findMatchingLeague(restrictions: List<String>?): SportsLeague? {
        return restrictions?.let { restrictionIds ->
            listOf(
                SportsLeague.NflLeague,
                SportsLeague.NbaLeague,
                SportsLeague.WnbaLeague,
            ).firstOrNull { restrictionIds.contains(it.configKey) }
        }
    }

    override suspend fun checkSportsConsent(privacyRestrictions: List<String>?) {
        val league = findMatchingLeague(privacyRestrictions)
        // Stored before the null check, so a call with no match clears the league from an earlier
        // call.
        selectedLeague = league
        if (league == null) return

        val isConsentRequired = maybeRequestSportsConsentUseCase.maybeRequest(league)

        // Published before the observer starts, so the observer's first combined emission already
        // sees this value.
        _isConsentRequired.value = isConsentRequired

        if (isConsentRequired) {
            startAdsObserver()
            startSportsConsentWithTimer()
        }
    }

    internal suspend fun acceptSportsConsent() {
        markProcessing()
        // markProcessing runs even when there is no league, so the prompt is still hidden when
        // nothing is recorded.
        val league = selectedLeague ?: return
        updateSportsConsentUseCase.update(true, league)

        analytics.onEvent(
            event = SportsConsentAnalyticsEvent.SportsLiveStreamEvent(
                streamContentType = ContentType.SLE.value,
                sportLeague = league,
            ),
        )
    }

    override fun clear() {
        // Cancelling the scope stops the timer and the observer together. A cancelled scope stays
        // cancelled, so later launches from this instance, including notifier callbacks, do not
        // run.
        coroutineScope.cancel()
        timerJob = null
        adsObserverJob = null
        selectedLeague = null
        _isProcessing.value = false
        _isNotificationSuppressed.value = true
        _hasUserResponded.value = false
        _isConsentRequired.value = false
        sportsConsentEmitter.hide() // Clean up UI
    }

    internal suspend fun dismissSportsConsent(isManuallyDismissed: Boolean) {
        markProcessing()
        val league = selectedLeague ?: return
        // A dismissal records null rather than true or false.
        updateSportsConsentUseCase.update(null, league)

        analytics.onEvent(
            event = if (isManuallyDismissed) {
                SportsConsentAnalyticsEvent.SportsHighlightsStreamEvent(
                    streamContentType = ContentType.SLE.value,
                    sportLeague = league,
                )
            } else {
                SportsConsentAnalyticsEvent.SportsReplayStreamEvent(
                    streamContentType = ContentType.SLE.value,
                    sportLeague = league,
                )
            },
        )
    }

    internal suspend fun rejectSportsConsent() {
        markProcessing()
        val league = selectedLeague ?: return
        // Records a rejection as false, and the event is logged only after the update returns.
        updateSportsConsentUseCase.update(false, league)

        analytics.onEvent(
            event = SportsConsentAnalyticsEvent.SportsOnDemandStreamEvent(
                streamContentType = ContentType.SLE.value,
                sportLeague = league,
            ),
        )
    }
}
