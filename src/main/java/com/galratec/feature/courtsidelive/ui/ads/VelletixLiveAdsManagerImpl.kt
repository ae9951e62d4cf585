/*
 * Coordinates static logo and interstitial ads for a live player. Once both measured surface sizes
 * are known, it fetches both ad kinds through AdSource, publishes the result on adsData, and fires
 * tracking beacon URLs over OkHttp in response to UI callbacks. Logo fields sit behind logoMutex
 * and the interstitial queue behind interstitialMutex. Helpers run while a lock is held, so they
 * must not take it again, since Mutex is not reentrant. Interstitials advance one index at a time:
 * onCameraSwitched picks the next valid ad subject to a cooldown, onInterstitialAdStarted fires
 * start beacons and arms an auto-hide timer, and the end and error callbacks move on to the next
 * ad.
 */
package com.galratec.feature.courtsidelive.ui.ads

import ads2.AdErrorCode
import ads2.AdKind
import ads2.AdPayload
import ads2.Beacons
import ads2.StaticAd
import ads2.StreamType
import adsource.AdSource
import app.report.ErrorReport
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.ui.arch.DataState
import common.result.Result
import logging.Log2
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.OkHttpClient
import okhttp3.Request
import y1.s_2

/**
 * Implementation of [VelletixLiveAdsController] that manages ad playback for the Velletix Live player.
 *
 * Owns the ads lifecycle: SAM requests, beacon sending (start, impression, end, complete,
 * error), interstitial queuing with cooldown enforcement, and cancellable auto-hide via the
 * configured ad duration.
 */
@Instrumented
class VelletixLiveAdsManagerImpl(
    private val getSamUseCase: AdSource,
    private val okHttpClient: OkHttpClient,
    private val dispatcherProvider: DispatcherProvider,
) : VelletixLiveAdsController {

    /**
     * Built from only a dispatcher, so CoroutineScope adds its own Job. stop() cancels that Job,
     * which cancels the load, auto-hide and list-update coroutines launched here.
     */
    private val scope = CoroutineScope(dispatcherProvider.main())
    /**
     * Starts Uninitialized, becomes Loading when a fetch starts, then Success or Failure from the
     * first combined result. stop() resets it.
     */
    private val adStateMutable = MutableStateFlow<DataState<VelletixLiveAdsData>>(DataState.Uninitialized)
    override val adsData: StateFlow<DataState<VelletixLiveAdsData>> = adStateMutable.asStateFlow()

    // Measured logo slot size, reported via onSurfaceSizeChanged().
    private val logoSizeState = MutableStateFlow<s_2?>(null)

    // Measured player area size, reported via onPlayerSizeChanged().
    private val playerAreaSizeState = MutableStateFlow<s_2?>(null)

    // Whether an interstitial ad is currently showing
    private val interstitialPlayingState = MutableStateFlow(false)
    /**
     * Read-only view exposed as isAdPlaying. It is true from onInterstitialAdStarted until the ad
     * ends or errors.
     */
    private val interstitialPlayingFlow: StateFlow<Boolean> = interstitialPlayingState.asStateFlow()

    // Current active interstitial ad
    private val interstitialAdState = MutableStateFlow<StaticAd?>(null)
    /**
     * Read-only view returned by getActiveAd(). It holds the ad chosen by onCameraSwitched and is
     * cleared on end, error, auto-hide or stop().
     */
    private val interstitialAdFlow: StateFlow<StaticAd?> = interstitialAdState.asStateFlow()

    /**
     * Code already holding one of these locks calls only helpers that do not lock it again,
     * because Kotlin's Mutex is not reentrant.
     */
    private val logoMutex = Mutex()
    private val interstitialMutex = Mutex()

    // --- Fields guarded by logoMutex ---
    private var logoAd: StaticAd? = null
    /**
     * True between onLogoAdStarted and the first end or error. End beacons are sent only while it
     * is true, so they fire at most once per start.
     */
    private var logoAdActive = false

    // Validation error for logo ad, deferred until stop()
    private var invalidLogoAd: Pair<StaticAd, AdErrorCode>? = null

    // --- Fields guarded by interstitialMutex ---
    private var interstitialAds: List<StaticAd> = emptyList()
    /**
     * Position of the current interstitial in interstitialAds. It may reach the list size, in
     * which case getOrNull yields null and nothing is shown.
     */
    private var interstitialIndex = 0
    /**
     * Wall-clock time the last interstitial was published by onCameraSwitched. Null means none
     * yet, which lets the cooldown pass.
     */
    private var lastInterstitialStartMs: Long? = null
    /**
     * A new load cancels this job first, so only one fetch writes adsData at a time.
     */
    private var loadAdsJob: Job? = null
    private var hideInterstitialJob: Job? = null

    // Config from loadAds()
    private var contentId: String? = null
    /**
     * Both values are kept so pauseAds() can repeat the last fetch. A null contentId makes the
     * private loadAds() do nothing after cancelling.
     */
    private var contentExperience: String? = null

    override fun onSurfaceSizeChanged(widthPx: Int, heightPx: Int) {
        // Width goes into the high 32 bits and height into the low 32, masked so a negative height
        // cannot spill into the width bits. For example, 300x100 gives (300 shl 32) or 100.
        logoSizeState.value = s_2((heightPx.toLong() and 0xffffffffL) or (widthPx.toLong() shl 32))
    }

    /**
     * Clearing logoAdActive first means a later onLogoAdEnded or stop() sends no end beacons for
     * this failed ad. The error set sends start, error with FetchFailure, then end.
     */
    override suspend fun onLogoAdError() {
        logoMutex.withLock {
            logoAdActive = false
            val ad = logoAd ?: return@withLock

            Log2.debug { "CSL Ads: Logo ad image load failed, sending error beacons" }
            sendAdErrorBeacons(ad.beacons, AdErrorCode.FetchFailure)
        }
    }

    override suspend fun onLogoAdEnded() {
        logoMutex.withLock {
            // Prevents a second set of end beacons when the end callback arrives after an error or
            // after an earlier end.
            if (!logoAdActive) {
                Log2.info { "CSL Ads: Logo ad already ended, skipping beacons" }
                return@withLock
            }

            sendLogoAdEndBeacons()
        }
    }

    /**
     * Stores the configuration before delegating, so later reloads through pauseAds() reuse it.
     */
    override suspend fun loadAds(freeWheelContentId: String, contentExperience: String) {
        contentId = freeWheelContentId
        this.contentExperience = contentExperience

        loadAds()
    }

    override suspend fun onCameraSwitched() {
        interstitialMutex.withLock {
            // Invalid ads at the current position are reported with error beacons and skipped
            // here, at selection time, not when the list arrives.
            skipInvalidInterstitialAds()

            val ad = interstitialAds.getOrNull(interstitialIndex)

            // The cooldown uses the candidate ad's own frequency. If it has not elapsed, the index
            // stays put, so the same ad is tried again on the next switch.
            if (ad != null && hasCooldownElapsed(ad)) {
                interstitialAdState.value = ad
                // The cooldown clock starts when the ad is published, not when the UI reports that
                // it started.
                lastInterstitialStartMs = System.currentTimeMillis()
            }
        }
    }

    override suspend fun pauseAds() {
        // Re-runs the fetch with the stored configuration, cancelling any fetch in flight.
        loadAds()
    }

    override suspend fun onInterstitialAdStarted() {
        interstitialPlayingState.value = true

        interstitialMutex.withLock {
            // Uses the ad at the current index, which onCameraSwitched published; the index
            // advances only on end or error.
            val ad = interstitialAds.getOrNull(interstitialIndex) ?: return@withLock

            sendBeacons(ad.beacons.adBreakStart)
            sendBeacons(ad.beacons.impression)

            // Scheduled while the lock is held, but the timer runs in its own coroutine and takes
            // the lock only later, through onInterstitialAdEnded.
            scheduleHideInterstitial(ad.durationInSeconds)
        }
    }

    override fun onPlayerSizeChanged(widthPx: Int, heightPx: Int) {
        // Same packing as onSurfaceSizeChanged. Setting a value here releases a fetch waiting in
        // awaitPlayerAreaSize.
        playerAreaSizeState.value = s_2((heightPx.toLong() and 0xffffffffL) or (widthPx.toLong() shl 32))
    }

    override suspend fun stop() {
        // Logo teardown runs first, so end beacons and deferred validation errors go out while
        // logoAd is still set.
        logoMutex.withLock {
            if (logoAdActive) {
                Log2.info { "CSL Ads: Logo ad still active during stop(), sending end beacons" }
                sendLogoAdEndBeacons()
            }

            // The validation failure recorded in handleSuccess is reported only here, as start,
            // error and end beacons.
            invalidLogoAd?.let { (ad, error) ->
                Log2.debug { "CSL Ads: Sending deferred error beacons for invalid logo ad (${error.code})" }
                sendAdErrorBeacons(ad.beacons, error)
            }

            logoAd = null
            invalidLogoAd = null
        }

        // Cancels the coroutines launched in scope, including a pending auto-hide that would
        // otherwise call onInterstitialAdEnded after the reset.
        scope.coroutineContext.cancel()
        loadAdsJob = null
        hideInterstitialJob = null

        interstitialMutex.withLock {
            interstitialAds = emptyList()
            interstitialIndex = 0
            lastInterstitialStartMs = null
        }

        // Clearing the sizes means a later fetch waits again for fresh onSurfaceSizeChanged and
        // onPlayerSizeChanged calls.
        logoSizeState.value = null
        playerAreaSizeState.value = null
        adStateMutable.value = DataState.Uninitialized
        interstitialPlayingState.value = false
        interstitialAdState.value = null
    }

    override val isAdPlaying: StateFlow<Boolean>
        get() = interstitialPlayingFlow

    override suspend fun onInterstitialAdError() {
        // The hide timer is cancelled first, so it cannot also call onInterstitialAdEnded and
        // advance the index a second time.
        hideInterstitialJob?.cancel()
        hideInterstitialJob = null
        interstitialPlayingState.value = false
        interstitialAdState.value = null

        interstitialMutex.withLock {
            val ad = interstitialAds.getOrNull(interstitialIndex)

            if (ad != null) {
                Log2.debug { "CSL Ads: Interstitial ad image load failed, sending error beacons" }
                sendAdErrorBeacons(ad.beacons, AdErrorCode.FetchFailure)
            }

            // Moves past the failed ad even when the index already pointed past the list.
            interstitialIndex++
        }
    }

    override suspend fun onLogoAdStarted() {
        logoMutex.withLock {
            logoAdActive = true
            // logoAdActive becomes true even with no logo ad loaded; beacons are sent only when
            // one exists.
            val ad = logoAd ?: return@withLock

            sendBeacons(ad.beacons.adBreakStart)
            sendBeacons(ad.beacons.impression)
        }
    }

    override suspend fun onInterstitialAdEnded() {
        // The auto-hide coroutine clears hideInterstitialJob before calling in, so this cancel
        // stops a timer only when the UI reports the end first.
        hideInterstitialJob?.cancel()
        hideInterstitialJob = null

        interstitialPlayingState.value = false
        interstitialAdState.value = null

        interstitialMutex.withLock {
            // Returns without advancing when no list is loaded, for example after stop().
            if (interstitialAds.isEmpty()) return@withLock

            val ad = interstitialAds.getOrNull(interstitialIndex)
            if (ad != null) {
                sendBeacons(ad.beacons.adBreakEnd)
                sendBeacons(ad.beacons.complete)
            }

            // Advancing here makes the next onCameraSwitched consider the following ad.
            interstitialIndex++
        }
    }

    override fun getActiveAd(): StateFlow<StaticAd?> = interstitialAdFlow

    private fun loadAds() {
        // Cancelled before the contentId check, so a call with no content still stops a running
        // fetch.
        loadAdsJob?.cancel()
        val freeWheelContentId = contentId ?: return

        loadAdsJob = scope.launch {
            adStateMutable.value = DataState.Loading()

            // Each fetch suspends until its size is known: first the logo size, then the player
            // size. adsData therefore stays Loading until both have been reported.
            val logoFlow = fetchLogoAds(freeWheelContentId)
            val interstitialFlow = fetchInterstitialAds(freeWheelContentId)

            combineAndProcessAds(logoFlow, interstitialFlow)
        }
    }

    private fun hasCooldownElapsed(ad: StaticAd): Boolean {
        val lastStart = lastInterstitialStartMs
        val requiredGapSeconds = ad.frequencyDurationInSeconds

        // No previous interstitial, or no frequency on the ad, means no cooldown applies.
        if (lastStart == null || requiredGapSeconds == null) {
            return true
        }

        // For example, a frequency of 60 s gives 60000 ms. With the last start 45000 ms ago this
        // returns false; at 60000 ms or more it returns true.
        val positiveDurationMs = requiredGapSeconds * 1000L

        return System.currentTimeMillis() - lastStart >= positiveDurationMs
    }

    /**
     * Called with interstitialMutex held. It stops at the first valid ad, leaving
     * interstitialIndex on it, or at the end of the list.
     */
    private suspend fun skipInvalidInterstitialAds() {
        while (interstitialIndex < interstitialAds.size) {
            val ad = interstitialAds[interstitialIndex]

            val error = validateAd(ad) ?: return

            Log2.debug { "CSL Ads: Interstitial ad validation failed (${error.code}), sending error beacons" }
            sendAdErrorBeacons(ad.beacons, error)
            interstitialIndex++
        }
    }

    /**
     * Called with logoMutex held, from onLogoAdEnded and stop(). It clears logoAdActive before
     * sending so the end beacons are not repeated.
     */
    private suspend fun sendLogoAdEndBeacons() {
        logoAdActive = false
        val ad = logoAd ?: return

        Log2.info { "CSL Ads: Sending logo ad end beacons" }
        sendBeacons(ad.beacons.adBreakEnd)
        sendBeacons(ad.beacons.complete)
    }

    private fun scheduleHideInterstitial(durationInSeconds: Double?) {
        hideInterstitialJob?.cancel()

        // For example, a duration of 7.5 s gives 7500 ms, and a null duration uses the 5 s
        // default, 5000 ms.
        val delayMs = ((durationInSeconds ?: DEFAULT_INTERSTITIAL_HIDE_DELAY_SECONDS) * 1000).toLong()

        hideInterstitialJob = scope.launch {
            delay(delayMs)

            interstitialAdState.value = null
            // Cleared before calling onInterstitialAdEnded, so that method does not cancel this
            // coroutine.
            hideInterstitialJob = null
            onInterstitialAdEnded()
        }
    }

    /**
     * A failed request yields no ad data and so no beacon URLs; only the state and the log are
     * updated.
     */
    private fun reportAdLoadError(error: Throwable, adTypeName: String) {
        adStateMutable.value = DataState.Failure(error)

        Log2.debug { "CSL Ads: $adTypeName load failed - $error" }
        Log2.debug { "CSL Ads: Error beacons cannot be sent for $adTypeName - SAM request failed" }
    }

    private fun handleSuccess(
        logoResult: Result.Success<AdPayload, Throwable>,
        interstitialResult: Result.Success<AdPayload, Throwable>,
    ) {
        // Only the first logo ad is used. An empty list leaves logoAd null with no error recorded.
        val logo = logoResult.value.ads.firstOrNull()
        val logoValidationError = logo?.let(::validateAd)

        // A failing logo is set aside for deferred error beacons in stop() and is not published.
        if (logo != null && logoValidationError != null) {
            Log2.debug { "CSL Ads: Logo ad validation failed (${logoValidationError.code})" }
            invalidLogoAd = logo to logoValidationError
            logoAd = null
        } else {
            invalidLogoAd = null
            logoAd = logo
        }

        // The interstitial list is stored as received; validation happens later, in
        // skipInvalidInterstitialAds.
        val validInterstitialAds = interstitialResult.value.ads

        // The list is swapped under interstitialMutex in a separate coroutine because this
        // function does not suspend. The swap also resets the index to the start.
        scope.launch {
            interstitialMutex.withLock {
                interstitialAds = validInterstitialAds
                interstitialIndex = 0
            }
        }

        adStateMutable.value = DataState.Success(
            VelletixLiveAdsData(
                logoImage = logoAd,
                interstitialAds = validInterstitialAds,
            ),
        )
    }

    private suspend fun combineAndProcessAds(
        logoFlow: Flow<Result<AdPayload, Throwable>>,
        interstitialFlow: Flow<Result<AdPayload, Throwable>>,
    ) {
        // combine emits once both flows have produced a value, and first() takes only that first
        // pair and ends collection. A logo failure is checked first, so when both fail only the
        // logo error is reported.
        combine(logoFlow, interstitialFlow) { logoResult, interstitialResult ->
            when {
                logoResult is Result.Failure ->
                    reportAdLoadError(logoResult.error, "Logo")

                interstitialResult is Result.Failure ->
                    reportAdLoadError(interstitialResult.error, "interstitial")

                logoResult is Result.Success<AdPayload, Throwable> &&
                    interstitialResult is Result.Success<AdPayload, Throwable> ->
                    handleSuccess(logoResult = logoResult, interstitialResult = interstitialResult)
            }
        }.first()
    }

    private suspend fun fetchAds(
        freeWheelContentId: String,
        adType: AdKind,
        sizeProvider: suspend () -> s_2,
    ): Flow<Result<AdPayload, Throwable>> {
        // Suspends until a size has been reported, then passes its width and height to AdSource
        // for a live stream with no time range.
        val adsSize = sizeProvider()

        return getSamUseCase.fetchAds(
            adType = adType,
            freeWheelContentId = freeWheelContentId,
            contentExperience = contentExperience,
            width = adsSize.width,
            height = adsSize.height,
            streamType = StreamType.Live,
            from = null,
            to = null,
        )
    }

    private suspend fun fetchInterstitialAds(
        freeWheelContentId: String,
    ) = fetchAds(freeWheelContentId, AdKind.Interstitial, ::awaitPlayerAreaSize)

    private suspend fun fetchLogoAds(
        freeWheelContentId: String,
    ) = fetchAds(freeWheelContentId, AdKind.Logo, ::awaitLogoSize)

    private suspend fun awaitPlayerAreaSize(): s_2 {
        // Returns at once if a size is already set; otherwise waits for the next non-null value.
        return playerAreaSizeState.filterNotNull().first()
    }

    private suspend fun awaitLogoSize(): s_2 {
        return logoSizeState.filterNotNull().first()
    }

    /**
     * Checks run in order and the first failing one wins. For example, an ad with an image but a
     * null duration returns Validation even if its type is unsupported.
     */
    private fun validateAd(ad: StaticAd): AdErrorCode? {
        val duration = ad.durationInSeconds
        val pauseMinutes = ad.frequencyDurationInSeconds

        return when {
            ad.image.isNullOrBlank() -> AdErrorCode.Validation

            duration == null || duration < 0 -> AdErrorCode.Validation

            pauseMinutes != null && pauseMinutes < 0 -> AdErrorCode.Validation

            !isSupportedCreativeType(ad.creativeType) -> AdErrorCode.UnsupportedType

            else -> null
        }
    }

    private fun isSupportedCreativeType(creativeType: String?): Boolean {
        // Blank or missing types are accepted. Others must contain a slash followed by a listed
        // extension, so image/png passes and image/gif fails.
        if (creativeType.isNullOrBlank()) return true

        return supportedImageExtensions.any { ext ->
            creativeType.contains("/$ext", ignoreCase = true)
        }
    }

    /**
     * URLs are sent one at a time in list order, each as a GET on the io dispatcher, and blank
     * entries are skipped. Non-success responses and IOException are only logged, so one failed
     * beacon does not stop the rest or reach the caller.
     */
    private suspend fun sendBeacons(urls: List<String>) {
        urls.asSequence()
            .filter { it.isNotBlank() }
            .forEach { url ->
                withContext(dispatcherProvider.io()) {
                    try {
                        okHttpClient.newCall(
                            Request.Builder()
                                .url(url)
                                .get()
                                .build(),
                        ).execute().use { response ->
                            if (!response.isSuccessful) {
                                Log2.warn(ErrorReport()) { "CSL Ads: Beacon failed - $url" }
                            }
                        }
                    } catch (e: IOException) {
                        Log2.warn(ErrorReport(), e) {
                            "CSL Ads: Beacon error - $url"
                        }
                    }
                }
            }
    }

    private suspend fun sendErrorBeacons(urls: List<String>, errorCode: AdErrorCode) {
        // Replaces every occurrence of the macro in each URL with the error's code before sending.
        sendBeacons(urls.map { it.replace(ERROR_CODE_MACRO, errorCode.code) })
    }

    /**
     * An error is reported as start, error, then end beacons, without impression or complete.
     */
    private suspend fun sendAdErrorBeacons(beacons: Beacons, errorCode: AdErrorCode) {
        sendBeacons(beacons.adBreakStart)
        sendErrorBeacons(beacons.error, errorCode)
        sendBeacons(beacons.adBreakEnd)
    }

    private companion object {
        const val DEFAULT_INTERSTITIAL_HIDE_DELAY_SECONDS = 5.0
        const val ERROR_CODE_MACRO = "[ERRORCODE]"

        /**
         * Matched against creativeType by isSupportedCreativeType.
         */
        private val supportedImageExtensions = setOf("png", "jpeg", "jpg", "webp")
    }
}
