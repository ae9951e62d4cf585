/*
 * Coordinates the player's addons for a playout session: an injected factory supplies the
 * candidates, the accepted ones are kept in currentSession.addons, and player, ad and session
 * callbacks are fanned out to them. Initialisation fills that list while holding the
 * currentSession lock, and during that time forEachAddon launches its dispatches on ioScope
 * instead of running them on the caller's thread. Ad callbacks reach only AdListener and
 * AdQuartileListener entries, with one QuartileTracker held between an ad's start and its end.
 * Session events are stored in a replay buffer and replayed to each addon in sessionWillStart.
 * sessionDidEnd cancels the jobs collected in sessionJobs and marks the session ended, so a
 * pending sessionDidStart stops before dispatching.
 */
package com.sky.core.player.sdk.addon

import fenvilia.AdCue
import com.sky.core.player.addon.common.error.AddonError
import addon.error.AddonInitialisationError
import addon.error.AddonSessionCreationError
import app.addon.AddonException
import addon.ads.AdsFetcher
import addon.ads.DeviceAddon
import addon.ads.PrefetchStageListener
import addon.ads.PrefetchingAdsFetcher
import addon.ads.SsaiConfigurer
import addon.ads.VideoQualityCapEvent
import adbreak.policy.AdBreakPolicy
import com.sky.core.player.addon.common.ads.AdData as Ad
import com.sky.core.player.addon.common.ads.AdBreakData as AdBreak
import com.sky.core.player.addon.common.ads.AdListener
import com.sky.core.player.addon.common.ads.Quartile as AdQuartile
import com.sky.core.player.addon.common.ads.AdQuartileListener
import com.sky.core.player.addon.common.ads.CompanionAdBreakData
import com.sky.core.player.addon.common.ads.CompanionAdData
import ads.model.AdBreakDataHolder
import com.sky.core.player.addon.common.ads.isVamPreroll
import ads.model.AdBreakResponse
import ads.model.SolvaRia as AdvertisingDisabledReason
import com.sky.core.player.addon.common.ads.ManifestAdData
import ads.model.NonLinearAdData
import playback2.PlayerEvent
import playback2.VerificationType
import playback2.UserExperienceData
import app.metadata.model.VideoMetadata
import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.addon.common.Addon
import com.sky.core.player.addon.common.AddonReplayableEvent
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.session.AddonName
import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.addon.common.util.ReplayBuffer
import com.sky.core.player.sdk.addon.draroVan.DraroVanAddon
import com.sky.core.player.sdk.common.AudioTrackMetaData
import com.sky.core.player.sdk.common.PlaybackMode
import com.sky.core.player.sdk.common.TextTrack
import com.sky.core.player.sdk.common.ovp.PlaybackType
import app.ads.playout.DeviceHealth
import app.ads.playout.DisplayMode
import app.ads.playout.DisplayProperties
import app.ads.playout.MediaRoute
import app.ads.playout.ScreenMode
import app.ads.playout.TimedMetaData
import app.playback3.PlayerConstants
import di.aware.DiContextAware
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import logging.LogTag
import logging.Logger2
import app.player.addon.AbstractAddonMetadataHolder
import app.player.addon.MetadataUpdatingAddon
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import org.kodein.di.direct
import org.kodein.di.instance
import app.player.errors.PlayerError
import app.player.errors.PlayerWarning
import app.playout.PlayoutResponse
import app.playout2.PlayoutSession
import app.ads.tracking.QuartileTracker
import app.player3.AdaptiveTrackSelectionInfo
import app.player3.PlaybackItem
import app.player3.SessionOptions
import app.player3.UserMetadata
import app.playback5.PlaybackSessionData
import app.playout.session.SessionMetadata
import app.startup2.VideoStartUpTime
import java.util.Collections
import java.util.EnumMap
import java.util.concurrent.CancellationException
import kotlin.reflect.KClass

/**
 * Implements AddonManager on top of the injector. During construction it registers itself as the
 * listener of the injected AddonErrorDispatcher, and sessionDidEnd later clears that same
 * dispatcher.
 */
@Instrumented
@Suppress("ktlint")
internal class AddonManagerImpl(
    private val injector: DiContextAware,
    addonFactoryConfiguration: AddonFactoryConfiguration,
) : AddonManager {

    /**
     * Holds the accepted addons and the initialisation errors. The object is also the lock taken
     * by forEachAddon, initializationBlock, getAddon(KClass) and replaceDraroVanAddonWith. The
     * inline getAddon and getAddons helpers and forEachAdListenerAddon read the list without
     * taking it.
     */
    internal val currentSession: PlayoutSession = PlayoutSession()
    /**
     * Injected store of session events. updateAddonsAdvertConfig, sessionDidStart, onAddonError
     * and onAddonErrorResolved add to it, replayEvents reads it, and within this class only
     * resetPrefetchBuffers empties it.
     */
    private val replayBuffer: ReplayBuffer<AddonReplayableEvent> by injector.di.instance()

    /**
     * Built on first use from the injected scope tagged ASYNC_COROUTINE_SCOPE plus a
     * SupervisorJob, so a child job that fails does not cancel its siblings or the scope.
     */
    private val ioScope: CoroutineScope by lazy {
        injector.direct.instance<CoroutineScope>(tag = "ASYNC_COROUTINE_SCOPE") + SupervisorJob()
    }
    /**
     * Jobs started for the current session: deferred dispatches, the initialiseSession and
     * sessionDidStart bodies, and the player-experience binding. A synchronizedSet locks on the
     * set itself, which is the monitor sessionDidEnd holds while cancelling, so adds wait for that
     * sweep to finish.
     */
    private val sessionJobs: MutableSet<Job> = Collections.synchronizedSet(mutableSetOf())

    /**
     * Resolved with addonFactoryConfiguration as the binding argument. It supplies both the
     * general addon list for initialiseSession and the advertising addons for
     * initialiseAdvertAddons.
     */
    private val addonFactory: AddonFactory by injector.di.instance(arg = addonFactoryConfiguration)
    private val addonErrorDispatcher: AddonErrorDispatcher by injector.di.instance()

    /**
     * This field and the two track fields below are overwritten by every initialiseAddon call from
     * its sessionOptions. That happens before the opt-out check, so they hold the last session's
     * values even if every addon was skipped.
     */
    internal var usesManifestManipulator = false
    internal var selectedSubtitleTrack: String? = null
    internal var selectedAudioTrack: String? = null
    internal var territory: String = addonFactoryConfiguration.appConfiguration.territory
    /**
     * Set by initialiseSession from the requested start position, or 0 when none is given.
     * sessionDidStart keeps it unless the start position is null, in which case the playout
     * bookmark is used instead.
     */
    internal var contentStartTimeMs = 0L
    private var audioCodec: String = ""

    /**
     * Written by nativePlayerWillStop and read inside initialisation loops that can run on an IO
     * thread, hence volatile. Once true, both loops stop taking further addons, and nothing in
     * this class sets it back to false.
     */
    @Volatile
    private var receivedNativePlayerWillStop = false

    /**
     * Passed to the factory in initialiseSession to choose the addon list; only
     * updatePlayerExperience changes it.
     */
    private var currentPlayerExperience: PlaybackMode = PlaybackMode.MAIN

    /**
     * Opt-out addon names per experience, taken from configuration. updatePlayerExperience treats
     * a missing experience as having no opt-outs.
     */
    private val currentOptOutAddons: Map<PlaybackMode, List<AddonName>> =
        addonFactoryConfiguration.playerExperienceOptOuts

    /**
     * Set once replaceDraroVanAddonWith has swapped the addon in. After that,
     * updatePlayerExperience still records the new experience but binds nothing.
     */
    private var draroVanAddonBound: Boolean = false
    /**
     * Cleared at the start of sessionDidStart and set as the last step of sessionDidEnd. The async
     * body of sessionDidStart checks it after its fetch, so a session that ended in the meantime
     * receives no playout.
     */
    private var sessionEnded: Boolean = false

    init {
        addonErrorDispatcher.setListener(this)
    }

    /**
     * Method used to sanitise out the opt out addons
     */
    private fun Set<AddonName>.contains(addon: Addon): Boolean {
        // Compares each name's instanceName with addon.name(). The whole set is walked even after
        // a match, and an empty set yields false.
        var contains = false
        this.forEach {
            if (it.instanceName == addon.name()) {
                contains = true
            }
        }
        return contains
    }

    /**
     * True only while initializationBlock is running; forEachAddon reads it to choose between an
     * inline dispatch and a launch on ioScope. It is volatile so that callers outside the lock see
     * the change.
     */
    @Volatile
    private var isInitBlockRunning: Boolean = false

    /**
     * Runs action for each addon and then afterAll, both inside the currentSession lock, so
     * afterAll can remove entries right after the loop with no concurrent change to the list.
     * While initialisation is running, the work is launched on ioScope and tracked, so the caller
     * is not blocked; the job then waits for the lock. An exception from action stops the loop and
     * skips afterAll.
     */
    private fun forEachAddon(
        afterAll: () -> Unit = {},
        action: (Addon) -> Unit,
    ) {
        val block: () -> Unit = {
            synchronized(currentSession) {
                currentSession.addons.forEach { action(it) }
                afterAll()
            }
        }

        // While addons are being initialised, the dispatch is deferred to the IO scope.
        if (isInitBlockRunning) {
            val job = ioScope.launch {
                block()
            }
            sessionJobs.add(job)
        } else {
            block()
        }
    }

    /**
     * The flag is set before the lock is requested, so dispatches that arrive while this call
     * waits for the lock are deferred as well. It is cleared in finally, so later dispatches run
     * inline again even if block throws.
     */
    private fun initializationBlock(block: () -> Unit) {
        try {
            isInitBlockRunning = true
            synchronized(currentSession) {
                block()
            }
        } finally {
            isInitBlockRunning = false
        }
    }

    override fun bitrateChanged(bitrateBps: Int) {
        forEachAddon { it.bitrateChanged(bitrateBps) }
    }

    override fun frameRateChanged(frameRate: Float) {
        forEachAddon { it.frameRateChanged(frameRate) }
    }

    /**
     * Walks the list in order under the lock. For a MetadataUpdatingAddon wrapper it tests the
     * wrapped addon and returns that addon, not the wrapper. The wrapper itself is returned only
     * if the inner addon fails the test and the wrapper passes it. The result is null on no match,
     * including an empty list.
     */
    override fun getAddon(addonClass: KClass<out Addon>): Addon? {
        synchronized(currentSession) {
            currentSession.addons.forEach { addon ->
                if (addon is MetadataUpdatingAddon && addonClass.isInstance(addon.addon)) {
                    return addon.addon
                } else if (addonClass.isInstance(addon)) {
                    return addon
                }
            }
        }
        return null
    }

    /**
     * requireNotNull throws IllegalArgumentException at call time when playoutResponse is null,
     * before any flow exists. The flow is cold: fetchAdsProgress runs only when the flow is
     * collected, and each collection reuses the same AdBreakResponse, which starts with empty
     * ad-break data.
     */
    override suspend fun fetchAds(
        userMetadata: UserMetadata?,
        sessionData: PlaybackSessionData?,
        assetMetadata: VideoMetadata?,
        playoutResponse: PlayoutResponse?,
        assetId: String?,
        isPrefetch: Boolean,
        isDoubleBoxEnabled: Boolean,
        adIdEnabled: Boolean,
    ): Flow<AddonManager.AdsFetchProgress> {
        val adBreakResponse = AdBreakResponse(requireNotNull(playoutResponse), AdBreakDataHolder.empty())
        return flow {
                fetchAdsProgress(
                    this@AddonManagerImpl,
                    playoutResponse,
                    adBreakResponse,
                    userMetadata,
                    sessionData,
                    assetMetadata,
                    assetId,
                    isPrefetch,
                    isDoubleBoxEnabled,
                    adIdEnabled,
                )
        }
    }

    /**
     * Handles one candidate: it skips opted-out addons, refuses a second addon of a single-slot
     * kind, wraps metadata holders, and adds the result only if shouldHandleSession accepts it.
     * Every exception, including the slot AddonException, becomes an AddonInitialisationError
     * carrying the addon's name, so one failing addon never stops its caller's loop.
     */
    @Suppress("ReturnCount", "LongMethod", "TooGenericExceptionCaught")
    private fun initialiseAddon(
        addon: Addon,
        sessionItem: PlaybackItem,
        sessionOptions: SessionOptions,
        userMetadata: UserMetadata?,
        sessionMetadata: SessionMetadata,
    ) {
        selectedAudioTrack = sessionOptions.primaryAudioLang
        selectedSubtitleTrack = sessionOptions.primarySubtitleLang
        usesManifestManipulator = sessionOptions.usesManifestManipulator

        try {
            if (sessionOptions.optedOutSdks.contains(addon)) {
                return
            }

            when {
                // The slot test runs on the raw addon, before any metadata wrapping.
                isAddonSlotOccupied(addon) -> throw AddonException(
                    "2",
                    "No vacant slots for this type of addon",
                )
                else -> withMetadataMediation(addon)
                    .takeIf {
                        // An addon that declines the session is dropped quietly, with no error
                        // recorded.
                        it.shouldHandleSession(
                            sessionItem,
                            sessionOptions,
                            userMetadata,
                            sessionMetadata,
                        )
                    }?.let {
                        currentSession.addons.add(it)
                    }
            }
        } catch (exception: Exception) {
            currentSession.initialisationError.add(
                AddonInitialisationError().apply {
                    message = exception.message
                    addonName = addon.name()
                },
            )
        }
    }

    /**
     * Each AbstractAddonMetadataHolder is wrapped in a MetadataUpdatingAddon, so the stored list
     * may hold wrappers. For that reason getAddon(KClass), implementsType and
     * onUpdateDeviceContext also look at the wrapped addon. The cast erases the type arguments to
     * Any and is unchecked.
     */
    private fun withMetadataMediation(addon: Addon): Addon =
        when (addon) {
            is AbstractAddonMetadataHolder<*, *> -> @Suppress("UNCHECKED_CAST") MetadataUpdatingAddon(addon as AbstractAddonMetadataHolder<Any, AddonMetadataAdapter<Any>>)
            else -> addon
        }

    /**
     * Allows at most one stored entry per listed kind; every other kind returns false, so any
     * number of those may be added. The when branches are tried in order, so an addon that is both
     * a PrefetchingAdsFetcher and an AdsFetcher is checked only against other
     * PrefetchingAdsFetcher entries. The test looks at stored entries, not at addons inside
     * wrappers.
     */
    @Suppress("ComplexMethod")
    private fun isAddonSlotOccupied(addon: Addon): Boolean =
        when (addon) {
            is PrefetchingAdsFetcher -> getAddon<PrefetchingAdsFetcher>() != null
            is AdsFetcher -> getAddon<AdsFetcher>() != null
            is AdBreakPolicy ->
                getAddon<AdBreakPolicy>() != null
            else -> false
        }

    /**
     * Returns the first stored entry of type T in list order, or null. Unlike getAddon(KClass), it
     * takes no lock and does not look inside MetadataUpdatingAddon wrappers.
     */
    private inline fun <reified T> getAddon(): T? =
        currentSession.addons
            .asSequence()
            .filterIsInstance<T>()
            .firstOrNull()

    override fun getSSAIAdverts(): List<AdBreak> = emptyList()

    override fun handleManifestAdsData(
        mtManifestAds: List<ManifestAdData>,
        fromPrefetch: Boolean,
    ) {
        // Only PrefetchingAdsFetcher entries receive the manifest ads; all others are passed over.
        forEachAddon {
            if (it is PrefetchingAdsFetcher) {
                it.onManifestAds(
                    mtManifestAds,
                    fromPrefetch,
                )
            }
        }
    }

    /**
     * Unlike initialiseSession, this blocks the caller while it holds the currentSession lock.
     * Advert addons get the raw sessionOptions, not the copy with sanitised analytics opt-outs.
     * The advertising configuration is applied afterwards even if nativePlayerWillStop cut the
     * loop short.
     */
    override fun initialiseAdvertAddons(
        sessionItem: PlaybackItem,
        sessionOptions: SessionOptions,
        userMetadata: UserMetadata?,
        advertisingConfiguration: AdvertisingConfiguration,
        sessionMetadata: SessionMetadata,
    ) {
        Logger2.d(log) { "initialiseAdvertAddons for ${sessionItem.identifier}" }
        addonFactory
            .getAdvertisingAddOns(
                sessionItem.playbackType,
                sessionOptions,
                advertisingConfiguration,
            ).let { addons ->
                initializationBlock {
                    for (addon in addons) {
                        if (receivedNativePlayerWillStop) break
                        initialiseAddon(addon, sessionItem, sessionOptions, userMetadata, sessionMetadata)
                    }
                }
                // Runs after initializationBlock has cleared its flag, so this dispatch is inline
                // unless another initialisation is under way.
                updateAddonsAdvertConfig(sessionItem.playbackType, advertisingConfiguration)
            }
    }

    /**
     * Picks the strategy for the playback type, plus the SSAI configuration if a provider exists;
     * otherwise the SSAI configuration is null. The event is stored before the dispatch, so addons
     * that join later still receive it through replayEvents.
     */
    private fun updateAddonsAdvertConfig(
        playbackType: PlaybackType,
        advertisingConfig: AdvertisingConfiguration,
    ) {
        val strategy = advertisingConfig.strategyProvider.strategyForType(playbackType)
        val ssaiConfiguration = advertisingConfig.ssaiConfigurationProvider?.configurationForType(playbackType)
        replayBuffer.add(AddonReplayableEvent.UpdateAdvertisingConfiguration(strategy, ssaiConfiguration))
        forEachAddon { addon ->
            if (addon is SsaiConfigurer) {
                addon.applyConfiguration(strategy, ssaiConfiguration)
            }
        }
    }

    /**
     * Reads the addon list and both opt-out name lists, and sets contentStartTimeMs and
     * audioCodec, on the caller's thread. The addons are initialised in an async job on ioScope,
     * tracked in sessionJobs. The loop inside has no suspension point, so once started it runs to
     * the end unless nativePlayerWillStop is seen.
     */
    override fun initialiseSession(
        sessionItem: PlaybackItem,
        sessionOptions: SessionOptions,
        userMetadata: UserMetadata?,
        sessionMetadata: SessionMetadata,
    ): Deferred<PlayoutSession> {
        Logger2.i(log) { "initialiseSession for ${sessionItem.identifier}" }
        val addons = addonFactory.getAddons(sessionItem.playbackType, currentPlayerExperience)
        val optedOutAnalyticsAddonNames =
            addonFactory.sanitizeOptedOutAnalyticsAddonNames(sessionOptions.optedOutSdks)
        val nonOptedOutAnalyticsAddonNames =
            addonFactory.getNonOptedOutAnalyticsAddonNames(sessionOptions.optedOutSdks)

        // For example, a null start position gives 0 here, and sessionDidStart may later replace
        // it with the bookmark; a start of 30000 stays 30000.
        contentStartTimeMs = sessionOptions.startPositionInMilliseconds ?: 0L
        audioCodec = sessionMetadata.audioCodec ?: ""

        return ioScope.async {
            initializationBlock {
                for (addon in addons) {
                    if (receivedNativePlayerWillStop) break
                    initialiseAddon(
                        addon,
                        sessionItem,
                        sessionOptions.withOptedOutSdks(
                            optedOutAnalyticsAddonNames,
                            nonOptedOutAnalyticsAddonNames,
                        ),
                        userMetadata,
                        sessionMetadata,
                    )
                }
            }
            // The Deferred completes with the shared session object itself, so later additions and
            // removals are visible through it.
            currentSession
        }.also { sessionJobs.add(it) }
    }

    override fun liveEdgeDeltaUpdated(liveEdgeDelta: Long) {
        forEachAddon { it.liveEdgeDeltaUpdated(liveEdgeDelta) }
    }

    override fun nativePlayerDidError(playerError: PlayerError) {
        forEachAddon { it.nativePlayerDidError(playerError) }
    }

    override fun nativePlayerDidSeek(positionInMs: Long) {
        forEachAddon { it.nativePlayerDidSeek(positionInMs) }
    }

    override fun nativePlayerDidSetAudioTrack(audioTrack: AudioTrackMetaData) {
        forEachAddon { it.nativePlayerDidSetAudioTrack(audioTrack) }
    }

    override fun nativePlayerDidSetTextTrack(textTrack: TextTrack?) {
        forEachAddon { it.nativePlayerDidSetTextTrack(textTrack) }
    }

    override fun nativePlayerDidWarning(playerWarning: PlayerWarning) {
        forEachAddon { it.nativePlayerDidWarning(playerWarning) }
    }

    override fun nativePlayerIsBuffering() {
        forEachAddon { it.nativePlayerIsBuffering() }
    }

    override fun nativePlayerReadyToPlay() {
        forEachAddon { it.nativePlayerReadyToPlay() }
    }

    override fun nativePlayerVolumeDidChange(volume: Float) {
        forEachAddon { it.nativePlayerVolumeDidChange(volume) }
    }

    override fun nativePlayerWillPause() {
        forEachAddon { it.nativePlayerWillPause() }
    }

    override fun nativePlayerWillPlay() {
        forEachAddon { it.nativePlayerWillPlay() }
    }

    override fun nativePlayerWillSeek(positionInMs: Long) {
        forEachAddon { it.nativePlayerWillSeek(positionInMs) }
    }

    override fun nativePlayerWillSetAudioTrack() {
        forEachAddon { it.nativePlayerWillSetAudioTrack() }
    }

    override fun nativePlayerWillStop() {
        // Set before the dispatch, so an initialisation loop on another thread stops taking addons
        // from its next step onward.
        receivedNativePlayerWillStop = true
        forEachAddon { it.nativePlayerWillStop() }
    }

    override fun notifyAdvertisingWasDisabled(reason: AdvertisingDisabledReason) {
        forEachAddon { it.notifyAdvertisingWasDisabled(reason) }
    }

    override fun onAdBreakDataReceived(adBreaks: List<AdBreak>) {
        // Ad callbacks go through forEachAdListenerAddon, which neither takes the currentSession
        // lock nor defers during initialisation.
        forEachAdListenerAddon { addon ->
            addon.onAdBreakDataReceived(adBreaks)
        }
    }

    override fun onAdBreakStarted(adBreak: AdBreak) {
        forEachAdListenerAddon { addon ->
            addon.onAdBreakStarted(adBreak)
        }
        // For a break where isVamPreroll() is true, onReportAdBreakStarted then runs too, so the
        // AdListener addons receive a second, report callback.
        maybeReportAdEvent(adBreak) { onReportAdBreakStarted(adBreak) }
    }

    override fun onAdBreakEnded(adBreak: AdBreak) {
        forEachAdListenerAddon { addon ->
            addon.onAdBreakEnded(adBreak)
        }
    }

    /**
     * The tag includes this instance's hash code, so log lines from two managers can be told
     * apart.
     */
    private val log = LogTag.of(this, "AddonManager_${hashCode()}")

    override fun onAdCueProcessed(adCue: AdCue) {
        forEachAddon { it.onAdCueProcessed(adCue) }
    }

    override fun onAdStarted(
        adData: Ad,
        adBreak: AdBreak,
    ) {
        // A new tracker built from this ad's duration replaces any earlier one, so quartile state
        // never carries over from a previous ad, even one that never got onAdEnded.
        adQuartileEventDispatcher = QuartileTracker(adData.duration)
        forEachAdListenerAddon { addon ->
            addon.onAdStarted(adData, adBreak)
        }
        maybeReportAdEvent(adBreak) { onReportAdStarted(adData, adBreak) }
    }

    override fun onAdEnded(
        adData: Ad,
        adBreak: AdBreak,
    ) {
        adQuartileEventDispatcher?.let {
            // Hands dispatchOnQuartileReached to the tracker's reportCompletionForAd before the
            // tracker is dropped. With no tracker, no completion quartile is dispatched.
            it.reportCompletionForAd(this::dispatchOnQuartileReached, adData, adBreak)
        }
        // Cleared so position updates that arrive between ads feed no tracker.
        adQuartileEventDispatcher = null
        forEachAdListenerAddon { addon ->
            addon.onAdEnded(adData, adBreak)
        }
    }

    override fun onAdPositionUpdate(
        adPosition: Long,
        adBreakPosition: Long,
        adData: Ad,
        adBreak: AdBreak,
    ) {
        adQuartileEventDispatcher?.let {
            // The tracker receives the position before the AdListener addons are told of it. With
            // no tracker, because no ad has started, only the listeners are called.
            it.onPlaybackPosition(adPosition, this::dispatchOnQuartileReached, adData, adBreak)
        }
        forEachAdListenerAddon { addon ->
            addon.onAdPositionUpdate(
                adPosition,
                adBreakPosition,
                adData,
                adBreak,
            )
        }
    }

    /**
     * A single tracker serves linear and companion ads alike: each start callback replaces it and
     * each end callback clears it.
     */
    private var adQuartileEventDispatcher: QuartileTracker? = null

    /**
     * Callback handed to the tracker. Each AdQuartileListener gets the quartile; for a break where
     * isVamPreroll() is true, the same addon then gets its report callback before the next addon
     * is called.
     */
    private fun dispatchOnQuartileReached(quartile: AdQuartile, adData: Ad, adBreak: AdBreak) {
        getAddons<AdQuartileListener>().forEach { addon ->
            addon.onQuartileReached(quartile, adData, adBreak)
            maybeReportAdEvent(adBreak) { addon.onReportQuartileReached(quartile, adData, adBreak) }
        }
    }

    /**
     * Runs only the report step, for every AdQuartileListener, and does not check isVamPreroll().
     */
    override fun onReportAdQuartileReached(quartile: AdQuartile, adData: Ad, adBreak: AdBreak) {
        getAddons<AdQuartileListener>().forEach { addon ->
            addon.onReportQuartileReached(quartile, adData, adBreak)
        }
    }

    override fun onReportAdBreakStarted(adBreak: AdBreak) {
        forEachAdListenerAddon { addon ->
            addon.onReportAdBreakStarted(adBreak)
        }
    }

    override fun onCompanionAdStarted(
        adData: CompanionAdData,
        adBreak: CompanionAdBreakData,
    ) {
        // The companion duration is converted with toLong() before the tracker is built. In this
        // class, the companion tracker is given input only by reportCompletion in
        // onCompanionAdEnded.
        adQuartileEventDispatcher = QuartileTracker(adData.duration.toLong())
        forEachAdListenerAddon { addon ->
            addon.onCompanionAdStarted(adData, adBreak)
        }
    }

    override fun onCompanionAdEnded(
        adData: CompanionAdData,
        adBreak: CompanionAdBreakData,
    ) {
        adQuartileEventDispatcher?.let {
            // Completion is reported through the companion dispatcher, so listeners get
            // onCompanionQuartileReached, not the linear callbacks.
            it.reportCompletion(this::dispatchCompanionOnQuartileReached, adData, adBreak)
        }
        adQuartileEventDispatcher = null
        forEachAdListenerAddon { addon ->
            addon.onCompanionAdEnded(adData, adBreak)
        }
    }

    override fun onCompanionAdBreakCurrentTimeChanged(
        companionAdPosition: Long,
        companionAdBreakPosition: Long,
        companionAdData: CompanionAdData,
        companionAdBreakData: CompanionAdBreakData,
    ) {
        forEachAdListenerAddon { addon ->
            addon.onCompanionAdBreakCurrentTimeChanged(
                companionAdPosition,
                companionAdBreakPosition,
                companionAdData,
                companionAdBreakData,
            )
        }
    }

    /**
     * Companion quartiles have no isVamPreroll report step, unlike dispatchOnQuartileReached.
     */
    private fun dispatchCompanionOnQuartileReached(
        quartile: AdQuartile,
        companionAdData: CompanionAdData,
        companionAdBreak: CompanionAdBreakData,
    ) {
        getAddons<AdQuartileListener>().forEach { addon ->
            addon.onCompanionQuartileReached(quartile, companionAdData, companionAdBreak)
        }
    }

    override fun onCompanionAdBreakStarted(companionAdBreakData: ads.model3.CompanionAdBreakData) {
        // These three companion-break callbacks take the ads.model3 break type and go to every
        // addon through forEachAddon, not only to AdListener entries.
        forEachAddon { it.onCompanionAdBreakStarted(companionAdBreakData) }
    }

    override fun onCompanionAdBreakEnded(companionAdBreakData: ads.model3.CompanionAdBreakData) {
        forEachAddon { it.onCompanionAdBreakEnded(companionAdBreakData) }
    }

    override fun onCompanionAdBreakShown(companionAdBreakData: ads.model3.CompanionAdBreakData) {
        forEachAddon { it.onCompanionAdBreakShown(companionAdBreakData) }
    }

    override fun onAdError(
        error: PlayerError,
        adData: Ad?,
        adBreak: AdBreak,
    ) {
        forEachAdListenerAddon { addon -> addon.onAdError(error, adData, adBreak) }
    }

    override fun onAdSkipped(
        adData: Ad,
        adBreak: AdBreak,
    ) {
        forEachAdListenerAddon { addon -> addon.onAdSkipped(adData, adBreak) }
    }

    override fun onAdaptiveTrackSelectionInfoChanged(info: AdaptiveTrackSelectionInfo) {
        forEachAddon { it.onAdaptiveTrackSelectionInfoChanged(info) }
    }

    override fun onAddonError(error: AddonError) {
        // Stored before the dispatch, so addons that join later receive the error in
        // sessionWillStart, in the same order as any later resolution.
        replayBuffer.add(AddonReplayableEvent.AddonError(error))
        forEachAddon { it.onAddonError(error) }
    }

    override fun onAddonErrorResolved(error: AddonError) {
        replayBuffer.add(AddonReplayableEvent.AddonErrorResolved(error))
        forEachAddon { it.onAddonErrorResolved(error) }
    }

    override fun onBookmarkSet(positionInMs: Long?) {
        forEachAddon { it.onBookmarkSet(positionInMs) }
    }

    override fun onCdnSwitched(
        failoverUrl: String,
        failoverCdn: String,
        error: PlayerError,
    ) {
        forEachAddon { it.onCdnSwitched(failoverUrl, failoverCdn, error) }
    }

    override fun onDeviceHealthUpdate(deviceHealth: DeviceHealth) {
        forEachAddon { it.onDeviceHealthUpdate(deviceHealth) }
    }

    override fun onDroppedFrames(droppedFrames: Int) {
        forEachAddon { it.onDroppedFrames(droppedFrames) }
    }

    override fun onEmbargoInvalidCueEvent(attributes: Map<String, Any>) {
        forEachAddon { it.onEmbargoInvalidCueEvent(attributes) }
    }

    override fun onEndOfEventMarkerReceived(markerPositionInMillis: Long) {
        forEachAddon { it.onEndOfEventMarkerReceived(markerPositionInMillis) }
    }

    override fun onExternalDisplayDetectedError(displayProperties: DisplayProperties) {
        forEachAddon { it.onExternalDisplayDetectedError(displayProperties) }
    }

    override fun onExternalPlaybackEnded(screen: DisplayMode) {
        forEachAddon { it.onExternalPlaybackEnded(screen) }
    }

    override fun onExternalPlaybackStarted(screen: DisplayMode) {
        forEachAddon { it.onExternalPlaybackStarted(screen) }
    }

    override fun onMediaRouteInfoUpdate(mediaRouteInfo: MediaRoute) {
        forEachAddon { it.onMediaRouteInfoUpdate(mediaRouteInfo) }
    }

    override fun onNonLinearAdEnded(nonLinearAdData: NonLinearAdData) {
        forEachAddon { it.onNonLinearAdEnded(nonLinearAdData) }
    }

    override fun onNonLinearAdShown(nonLinearAdData: NonLinearAdData) {
        forEachAddon { it.onNonLinearAdShown(nonLinearAdData) }
    }

    override fun onNonLinearAdStarted(nonLinearAdData: NonLinearAdData) {
        forEachAddon { it.onNonLinearAdStarted(nonLinearAdData) }
    }

    override fun onPlaybackSpeedRateChanged(playbackSpeedRate: Float) {
        forEachAddon { it.onPlaybackSpeedRateChanged(playbackSpeedRate) }
    }

    override fun onPlayerViewSizeChanged(
        width: Int,
        height: Int,
    ) {
        forEachAddon { it.onPlayerViewSizeChanged(width, height) }
    }

    override fun onPositionDiscontinuity(reason: String?) {
        forEachAddon { it.onPositionDiscontinuity(reason) }
    }

    override fun onSSAISessionReleased() {
        forEachAddon { it.onSSAISessionReleased() }
    }

    override fun onScreenStateChanged(screenState: ScreenMode) {
        forEachAddon { it.onScreenStateChanged(screenState) }
    }

    override fun onSessionEndAfterContentFinished() {
        // The three session-end callbacks differ only in which addon method sessionDidEnd invokes;
        // the clean-up after it is the same for all.
        sessionDidEnd { it.onSessionEndAfterContentFinished() }
    }

    override fun onSessionErrored() {
        sessionDidEnd { it.onSessionErrored() }
    }

    override fun onSessionKilled() {
        sessionDidEnd { it.onSessionKilled() }
    }

    override fun onSessionVideoStartUpTimeGathered(times: List<VideoStartUpTime>) {
        forEachAddon { it.onSessionVideoStartUpTimeGathered(times) }
    }

    override fun onStartupMilestone(milestone: PlayerEvent) {
        forEachAddon { it.onStartupMilestone(milestone) }
    }

    override fun onStartupOptionsChanged(options: Map<String, Any>) {
        forEachAddon { it.onStartupOptionsChanged(options) }
    }

    override fun onTimedMetaData(
        timedMetaData: TimedMetaData,
    ) {
        forEachAddon { it.onTimedMetaData(timedMetaData) }
    }

    override fun onUpdateDeviceContext(deviceContext: DeviceContext) {
        // The type check looks through metadata wrappers, and the cast does the same.
        forEachAddon {
            // If the entry itself is a DeviceAddon, it is configured directly. Otherwise the check
            // passed only because the entry is a wrapper around a DeviceAddon, which is what the
            // second cast assumes.
            if (isUpdatableDeviceContextAddon(it)) {
                ((it as? DeviceAddon) ?: ((it as MetadataUpdatingAddon).addon as DeviceAddon)).configureDevice(deviceContext)
            }
        }
    }

    override fun onVideoQualityCapApplied(capEvent: VideoQualityCapEvent) {
        forEachAddon { it.onVideoQualityCapApplied(capEvent) }
    }

    override fun onVideoQualityCapRequested(capEvent: VideoQualityCapEvent) {
        forEachAddon { it.onVideoQualityCapRequested(capEvent) }
    }

    override fun onVideoSizeChanged(
        width: Int,
        height: Int,
    ) {
        forEachAddon { it.onVideoSizeChanged(width, height) }
    }

    override fun onWatermarkEvent(attributes: Map<String, Any>) {
        forEachAddon { it.onWatermarkEvent(attributes) }
    }

    override fun playbackCurrentTimeChanged(
        currentTimeInMillis: Long,
        currentTimeWithoutSSAIinMillis: Long?,
    ) {
        forEachAddon {
            // Addons always receive two times. When no SSAI-free time is given, the main time is
            // used for both; for example (90000, null) is sent as (90000, 90000).
            it.updatePlaybackTime(
                currentTimeInMillis,
                currentTimeWithoutSSAIinMillis ?: currentTimeInMillis,
            )
        }
    }

    override fun playbackDurationChanged(durationInMilliseconds: Long) {
        forEachAddon { it.playbackDurationChanged(durationInMilliseconds) }
    }

    override fun playbackSeekableRangeChanged(rangeInMilliseconds: ClosedRange<Long>) {
        forEachAddon { it.playbackSeekableRangeChanged(rangeInMilliseconds) }
    }

    override fun reportExternalEvent(event: PlayerConstants) {
        forEachAddon { it.reportExternalEvent(event) }
    }

    override fun reportPlayerNetworkAccessEvent(reportedMetrics: Map<String, Any>) {
        forEachAddon { it.reportPlayerNetworkAccessEvent(reportedMetrics) }
    }

    override fun resetPrefetchBuffers() {
        // Empties only the replay buffer. Addons already running keep what they received, and
        // addons that join later get nothing from before this call.
        replayBuffer.clear()
    }

    override fun sessionDidRetry(
        playoutResponse: PlayoutResponse,
        assetMetadata: VideoMetadata?,
        mode: VerificationType,
    ) {
        // Advert addons, wrapped or not, are skipped here. On a retry, sessionDidStart sends the
        // new playout to them only.
        forEachAddon { addon ->
            if (!isAdvertAddon(addon)) {
                addon.sessionDidRetry(playoutResponse, assetMetadata, mode)
            }
        }
    }

    /**
     * Clears sessionEnded and settles contentStartTimeMs on the caller's thread, then works in an
     * async job on ioScope. A PrefetchingAdsFetcher, if stored, may replace the playout; a null
     * result or any throwable from fetchAsync, which runCatching catches, falls back to the
     * original response.
     */
    override fun sessionDidStart(
        playoutResponse: PlayoutResponse,
        assetMetadata: VideoMetadata?,
        sessionOptions: SessionOptions,
        isRetry: Boolean,
    ): Deferred<PlayoutResponse> {
        sessionEnded = false
        // For example, a null start position with a bookmark at 45000 gives 45000, and with no
        // bookmark gives 0. A non-null start position keeps the value set by initialiseSession.
        contentStartTimeMs =
            when (sessionOptions.startPositionInMilliseconds) {
                null -> playoutResponse.bookmark?.positionMS ?: 0L
                else -> contentStartTimeMs
            }

        return ioScope.async {
            // A prefetching ads fetcher may amend the playout response before the addons receive it.
            val response =
                getAddon<PrefetchingAdsFetcher>()?.let { prefetchingAdsFetcher ->
                    var fetchedResponse: PlayoutResponse? = playoutResponse
                    runCatching { prefetchingAdsFetcher.fetchAsync(playoutResponse).await() }
                        .onSuccess { fetchedResponse = it }
                    fetchedResponse ?: playoutResponse
                } ?: playoutResponse
            // Checked after the fetch because sessionDidEnd may run while the fetch is awaited.
            // Throwing CancellationException completes the Deferred as cancelled, so nothing is
            // stored for replay and no addon gets this playout.
            if (sessionEnded) {
                throw CancellationException("Job was cancelled")
            }
            // The buffer holds the response the addons receive, so addons replayed later get the
            // same playout.
            replayBuffer.add(AddonReplayableEvent.SessionDidStart(response, assetMetadata))

            // If initialisation is running, forEachAddon launches a further job, and the response
            // is returned before the addons are told of it.
            forEachAddon { addon ->
                if (!isRetry || isAdvertAddon(addon)) {
                    addon.onPlayoutReceived(
                        response,
                        assetMetadata,
                    )
                }
            }
            response
        }.also {
            sessionJobs.add(it)
        }
    }

    override fun sessionFailedToRetry(error: PlayerError) {
        forEachAddon { it.sessionFailedToRetry(error) }
    }

    override fun sessionWillEnd() {
        forEachAddon { it.sessionWillEnd() }
    }

    override fun sessionWillRetry(error: PlayerError) {
        // Every addon gets the retry call first. Still under the lock, advert addons, wrapped or
        // not, are then removed, which frees their slots for a later initialiseAdvertAddons.
        forEachAddon(
            afterAll = {
                currentSession.addons.removeAll { isAdvertAddon(it) }
            },
        ) { it.sessionWillRetry(error) }
    }

    /**
     * Each addon is started and then replayed the stored events. A failure in either step is
     * recorded with the addon's name, and the loop goes on to the next addon.
     */
    @Suppress("LANG01", "SWDEV02")
    override fun sessionWillStart(assetMetadata: VideoMetadata?): List<AddonSessionCreationError> {
        val addonSessionErrors = mutableListOf<AddonSessionCreationError>()
        forEachAddon { addon ->
            try {
                addon.sessionWillStart(assetMetadata)
                replayEvents(addon)
            } catch (exception: Exception) {
                addonSessionErrors.add(
                    AddonSessionCreationError().apply {
                        message = exception.message
                        addonName = addon.name()
                    },
                )
            }
        }
        return addonSessionErrors
    }

    override fun setAnalyticsUserExperienceData(userExperienceData: UserExperienceData) {
        forEachAddon { it.setAnalyticsUserExperienceData(userExperienceData) }
    }

    override fun userAgentDidChange(userAgent: String) {
        forEachAddon { it.userAgentDidChange(userAgent) }
    }

    override fun userInputWaitEnded() {
        forEachAddon { it.userInputWaitEnded() }
    }

    override fun userInputWaitStarted() {
        forEachAddon { it.userInputWaitStarted() }
    }

    override fun shutDown() {
        Logger2.i(log) { "shutDown" }

        forEachAddon { it.shutDown() }
    }

    override fun updateAssetMetadata(assetMetadata: VideoMetadata?) {
        forEachAddon { it.updateAssetMetadata(assetMetadata) }
    }

    override fun skipCurrentAdBreak() {
        forEachAddon { it.skipCurrentAdBreak() }
    }

    override fun updatePrefetchStage(prefetchStage: PrefetchStage) {
        forEachAddon {
            // Only PrefetchStageListener entries receive the stage; all other addons are passed
            // over.
            if (it is PrefetchStageListener) {
                it.updatePrefetchStage(prefetchStage)
            }
        }
    }

    /**
     * Addons get the end callback first, then the error dispatcher is cleared, then every tracked
     * job is cancelled and the set emptied, and only then is sessionEnded set. Neither the addon
     * list nor the replay buffer is emptied here.
     */
    private fun sessionDidEnd(addonEndBlock: (Addon) -> Unit) {
        Logger2.d(log) { "sessionDidEnd enter" }

        forEachAddon { addonEndBlock(it) }
        addonErrorDispatcher.clear()

        synchronized(sessionJobs) {
            sessionJobs.forEach {
                Logger2.d(log) { "sessionDidEnd job active: ${it.isActive} cancel job $it" }
                it.cancel()
            }
            sessionJobs.clear()
        }
        sessionEnded = true
    }

    /**
     * The stored AdBreakPolicy decides which breaks are enforced. With no direct AdBreakPolicy
     * entry none are, and the caller gets an empty list.
     */
    override fun getEnforcedBreaksForPlaybackStart(startTimeMs: Long, adBreaks: List<AdBreak>): List<AdBreak> =
        getAddon<AdBreakPolicy>()
            ?.getEnforcedBreaksForPlaybackStart(startTimeMs, adBreaks)
            ?: emptyList()

    override fun getEnforcedBreaksForSeeking(seekStartMs: Long, seekEndMs: Long, adBreaks: List<AdBreak>): List<AdBreak> =
        getAddon<AdBreakPolicy>()
            ?.getEnforcedBreaksForSeeking(seekStartMs, seekEndMs, adBreaks)
            ?: emptyList()

    /**
     * Defaults to false when no AdBreakPolicy entry is stored.
     */
    override fun shouldSkipWatchedAdBreaks(playbackType: PlaybackType): Boolean = getAddon<AdBreakPolicy>()
        ?.shouldSkipWatchedAdBreaks(playbackType)
        ?: false

    /**
     * Every addon gets stored errors and their resolutions, SsaiConfigurer entries also get the
     * stored advertising configuration, and any other event kind is ignored. If several playouts
     * were stored, each is replayed in turn.
     */
    private fun replayEvents(addon: Addon) {
        // Replay follows buffer order, so a resolved error is replayed after the original error.
        replayBuffer.forEach { event ->
            when (event) {
                is AddonReplayableEvent.SessionDidStart -> {
                    // Stored playouts are replayed to every entry except direct AdsFetcher ones.
                    if (addon !is AdsFetcher) {
                        addon.onPlayoutReceived(
                            event.playoutResponse,
                            event.assetMetadata,
                        )
                    }
                }

                is AddonReplayableEvent.UpdateAdvertisingConfiguration -> {
                    if (addon is SsaiConfigurer) {
                        addon.applyConfiguration(
                            event.strategy,
                            event.ssaiConfiguration,
                        )
                    }
                }

                is AddonReplayableEvent.AddonError -> {
                    addon.onAddonError(event.error)
                }

                is AddonReplayableEvent.AddonErrorResolved -> {
                    addon.onAddonErrorResolved(event.error)
                }

                else -> {
                }
            }
        }
    }

    /**
     * An addon counts as an advert addon if it, or the addon inside its wrapper, is an AdsFetcher
     * or an AdBreakPolicy. This decides the removals in sessionWillRetry and releaseAdvertAddons
     * and the split in sessionDidRetry and sessionDidStart.
     */
    private fun isAdvertAddon(addon: Addon) = (
        implementsType(addon, AdsFetcher::class) ||
            implementsType(addon, AdBreakPolicy::class)
        )

    private fun isUpdatableDeviceContextAddon(addon: Addon): Boolean = implementsType(addon, DeviceAddon::class)

    /**
     * Returns a lazy sequence over the live list with no lock, so the list is read only when the
     * caller iterates it.
     */
    private inline fun <reified T> getAddons() =
        currentSession.addons
            .asSequence()
            .filterIsInstance<T>()

    /**
     * Tests the entry first and then, for a MetadataUpdatingAddon, the wrapped addon. For example,
     * a wrapper around a DeviceAddon yields true for DeviceAddon::class.
     */
    private fun implementsType(
        addon: Addon,
        type: KClass<*>,
    ) = when {
        type.isInstance(addon) -> true
        addon is MetadataUpdatingAddon -> type.isInstance(addon.addon)
        else -> false
    }

    /**
     * Only entries that are themselves AdListener are called. An addon inside a metadata wrapper
     * is reached only if the wrapper also implements AdListener.
     */
    private fun forEachAdListenerAddon(action: (AdListener) -> Unit) {
        getAddons<AdListener>()
            .forEach {
                action(it)
            }
    }

    private fun maybeReportAdEvent(adBreak: AdBreak, onReportAdEvent: () -> Unit) {
        // For breaks where isVamPreroll() is false, the report step is skipped entirely.
        if (adBreak.isVamPreroll()) {
            onReportAdEvent()
        }
    }

    override fun getExpectedTimedID3Tags(): List<String>? {
        return null
    }

    /**
     * release() is called only on direct AdsFetcher entries. In the same lock, afterAll then
     * removes every advert addon, including wrapped ones and AdBreakPolicy entries.
     */
    override fun releaseAdvertAddons() {
        forEachAddon(
            afterAll = {
                currentSession.addons.removeAll { isAdvertAddon(it) }
            },
        ) { addon ->
            if (addon is AdsFetcher) {
                addon.release()
            }
        }
    }

    /**
     * Under the session lock, removes the first DraroVanAddon entry if there is one and appends
     * the given addon. The addon is appended even when no DraroVanAddon was found.
     */
    fun replaceDraroVanAddonWith(addon: Addon) {
        synchronized(currentSession) {
            currentSession.addons
                .firstOrNull { it is DraroVanAddon }
                ?.let { currentSession.addons.remove(it) }
            currentSession.addons.add(addon)
            draroVanAddonBound = true
        }
    }

    /**
     * Does nothing when the experience is unchanged. A change is stored before any early return,
     * so currentPlayerExperience always follows the last request. Binding happens only if the name
     * checked below is opted out in either experience and a DraroVanAddon is stored.
     */
    override fun updatePlayerExperience(newPlayerExperience: PlaybackMode) {
        if (currentPlayerExperience != newPlayerExperience) {
            val oldPlayerExperience = currentPlayerExperience
            currentPlayerExperience = newPlayerExperience

            // can't remove late bound addon
            if (draroVanAddonBound) {
                Logger2.i(log) { "DraroVanAddon already bound, cannot unbind." }
                return
            }

            // Checked without the session lock; with no addons yet, there is nothing to bind.
            if (currentSession.addons.isEmpty()) {
                Logger2.i(log) { "No addons available for binding." }
                return
            }

            val oldOptOutAddons = currentOptOutAddons[oldPlayerExperience] ?: emptyList()
            val newOptOutAddons = currentOptOutAddons[newPlayerExperience] ?: emptyList()
            // The lists are concatenated, so a name opted out only for the old experience still
            // triggers binding; for example, leaving MAIN whose list has it counts.
            val allOptOutAddons = oldOptOutAddons + newOptOutAddons

            if (allOptOutAddons.contains(AddonName.AdobeMedia)) {
                val draroVanAddon = getAddon<DraroVanAddon>()
                if (draroVanAddon != null) {
                    Logger2.i(log) { "Binding DraroVanAddon." }
                    val binding =
                        ioScope.launch {
                            // updatePlayerExperienceStep receives this manager and runs later on
                            // ioScope, not before this method returns; the job is tracked so
                            // sessionDidEnd can cancel it.
                            updatePlayerExperienceStep(draroVanAddon, newPlayerExperience, this@AddonManagerImpl)
                        }
                    sessionJobs.add(binding)
                } else {
                    Logger2.i(log) { "DraroVanAddon not found." }
                }
            }
        }
    }
}
