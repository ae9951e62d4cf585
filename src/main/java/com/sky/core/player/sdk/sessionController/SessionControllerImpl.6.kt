package com.sky.core.player.sdk.sessionController

import adtools.AdListUpdater
import ads.model3.Ad
import ads.model3.AdBreak
import ads.AdStatus
import adviews.AdvertisingViews
import android.view.View
import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.common.PlaybackState
import com.sky.core.player.sdk.common.ovp.PlaybackType
import com.sky.core.player.sdk.cvcue.CvCueProvider
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.exception.PlayerErrorChecker
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemInternal
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEventListener
import com.sky.core.player.sdk.playerEngine.playerBase.live.LiveScheduleListener
import com.sky.core.player.sdk.trigger.PlayheadTrigger
import com.sky.core.player.sdk.trigger.PlayheadTriggerController
import com.sky.core.player.sdk.ui.VideoPlayerView
import com.sky.core.player.sdk.util.Capabilities
import com.sky.core.player.sdk.util.DeviceHealthListener
import com.sky.core.player.sdk.util.RouteDiscovery
import com.sky.core.player.sdk.util.ThreadScope
import device.ExternalDisplayInfo
import device.MediaRouteInfo
import errors.PlaybackError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import logging.Logger
import ads.model.NonLinearAdData
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import overlay.AdvertisingOverlayProvider
import playback.PlayerEventDispatcher
import playout.PlayoutAsset
import playout.PlayoutEvent
import app.playout.PlayoutResponse
import session.DeviceContextParams
import app.player3.LogLevel
import app.player3.SessionItemBase
import app.player3.SessionMetadata
import app.player3.SessionOptions

/**
 * Manages an active playback session.
 */
internal class SessionControllerImpl : SessionControllerInternal, PlayerEventListener, BufferingTimer.Listener,
  AddonManagerDelegate, CvCueProvider, DeviceHealthListener {

  /**
   * This is volatile because it is read from posted main-thread work and other threads.
   */
  @Volatile
  private var isReleased: Boolean
  private var lastPlayheadTime: Long? = null
  private var lastEventTime: Long? = null
  private var initialized: Boolean = false
  private var isBuffering: Boolean = false
  private var playoutAsset: PlayoutAsset?
  private var analyticsAddonsInitialized: Boolean = false
  private var playbackJob: Job? = null
  private var playerEngineItemOrNull: PlayerEngineItemInternal?
  private var useDelayedAdBreaks: Boolean
  private var sessionItem: SessionItemBase
  private var sessionOptions: SessionOptions
  private val sessionMetadata: SessionMetadata
  private var sessionListener: SessionEventListener?
  private val diAware: DIAware
  private val cvCueProvider: CvCueProvider
  private val livePlayerProvider: () -> LiveScheduleListener
  private val capabilitiesLazy: Lazy<Capabilities>
  private val coroutineScope: CoroutineScope
  private val sessionPrecursor: SessionPrecursor
  private val routeDiscovery: RouteDiscovery
  private val sessionId: String
  private var adBreaks: List<AdBreak>
  private var preloadedAdBreaks: List<AdBreak>
  private var delayedAdBreaks: List<AdBreak>
  private var playoutEvents: List<PlayoutEvent>
  private val advertisingOverlayProviders: List<AdvertisingOverlayProvider>
  private var baseProducerReferenceTime: Long = 0L
  private val configuration: Configuration
  private val addonManagerLazy: Lazy<AddonManager>
  private val nonLinearAds: List<NonLinearAdData>
  private val threadScope: ThreadScope
  private val playheadTriggerControllerLazy: Lazy<PlayheadTriggerController<PlayheadTrigger>>
  private val playerErrorCheckerLazy: Lazy<PlayerErrorChecker>
  private var currentSessionListener: SessionEventListener?
  private val sessionContentManager: SessionContentManager
  private val playerEventDispatcherLazy: Lazy<PlayerEventDispatcher>
  private var exposePreloadedAdBreaks: Boolean
  /**
   * The provider is called at most once, on first use.
   */
  private val liveScheduleListener: LiveScheduleListener by lazy { livePlayerProvider() }
  private val logTag: String
  private val nonLinearAdsSuppressed: Boolean

  private fun notifyCdnChanged(cdn: String) {
    sessionListener?.onCdnChanged(cdn)
  }

  private fun updateContentSessionItem() {
    if (!shouldUpdateSessionItem()) {
      return
    }
    sessionContentManager.updateSessionItem(sessionItem)
  }

  private val playerEventDispatcher: PlayerEventDispatcher
    get() = playerEventDispatcherLazy.value

  private fun isEventBeforePlayhead(): Boolean {
    val playhead = lastPlayheadTime ?: return false
    val event = lastEventTime ?: return false
    // -1 counts as "no event time", so it is never treated as before the playhead. If either time
    // is still null, the result is false.
    return event != -1L && event < playhead
  }

  private fun notifyPlaybackStarted() {
    currentSessionListener?.onPlaybackStarted()
  }

  /**
   * Releases the resources associated with the current playback session.
   *
   * Terminates the CDN metalist service, cancels the active job
   * and resets the job reference.
   */
  private fun releaseSessionResources() {
    cdnMetalistService.terminate()
    // The job reference is cleared after cancelling, so a later release does not cancel the same
    // job twice.
    playbackJob?.cancel()
    playbackJob = null
  }

  /** Looks up the stored ad break that starts where [adBreakData] starts, falling back to [adBreakData]. */
  private fun findAdBreak(adBreakData: AdBreak): AdBreak {
    // Breaks are matched only by start position, and the first match wins. The delayed list is
    // searched instead of adBreaks when delayed breaks are in use.
    return (if (useDelayedAdBreaks) delayedAdBreaks else adBreaks)
      .firstOrNull { it.startPositionMs == adBreakData.startPositionMs } ?: adBreakData
  }

  private fun notifyPlaybackStopped() {
    currentSessionListener?.onPlaybackStopped()
  }

  private val playerEngineItem: PlayerEngineItemInternal
    get() = when (playerEventDispatcher.sessionMode()) {
      // In single-session mode the engine item is created on first access and cached, and
      // onPlayerEngineItemCreated runs once, right after the cache is set.
      SessionMode.SINGLE_SESSION -> playerEngineItemOrNull ?: createPlayerEngineItem().also {
        playerEngineItemOrNull = it
        onPlayerEngineItemCreated()
      }

      // In multiple-session mode this class never creates the engine item. It must be set from
      // outside before first access, or this logs and throws IllegalStateException.
      SessionMode.MULTIPLE_SESSION -> playerEngineItemOrNull ?: run {
        val level = LogLevel.ERROR
        // LogLevel.NONE is rejected so it is never used as an actual log level.
        if (level == LogLevel.NONE) {
          throw IllegalStateException("LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging")
        }
        if (Logger.isLoggable(level)) {
          Logger.output.log(level.priority, logTag, null, "playerEngineItemOrNull is null")
        }
        throw IllegalStateException(
          "${playerEventDispatcher.sessionMode()} - SessionControllerImpl should have a playerEngineItem set by PlaylistController"
        )
      }
    }

  /** Shows the first non-linear ad that has not been watched yet. */
  private fun showUnwatchedNonLinearAd() {
    // Nothing is shown once released or when non-linear ads are suppressed.
    if (!nonLinearAdsSuppressed && !isReleased) {
      val nonLinearAd = nonLinearAds.firstOrNull { it.status == AdStatus.Unwatched }
      if (nonLinearAd != null) {
        threadScope.postInMainThreadIfNeeded {
          currentSessionListener?.showNonLinearAd(
            NonLinearAdCallbacks(
              {
                // With no creatives, "started" is reported when the ad is taken. With creatives,
                // "started" and "shown" are reported together by the second callback, which is
                // null otherwise.
                if (nonLinearAd.creatives.isEmpty()) {
                  addonManager.onNonLinearAdStarted(nonLinearAd)
                }
                // The ad is marked watched before it is returned, so a later call picks the next
                // unwatched ad.
                nonLinearAd.status = AdStatus.Watched
                nonLinearAd
              },
              if (nonLinearAd.creatives.isEmpty()) null else {
                {
                  addonManager.onNonLinearAdStarted(nonLinearAd)
                  addonManager.onNonLinearAdShown(nonLinearAd)
                }
              },
              { addonManager.onNonLinearAdEnded(nonLinearAd) }
            )
          )
        }
      }
    }
  }

  private fun playheadPositionBlocking(): Int {
    // This blocks the caller until the foreground thread returns. The millisecond position is
    // truncated to Int.
    return threadScope.runInForegroundBlocking { playheadPositionMs().toInt() }
  }

  private val playerErrorChecker: PlayerErrorChecker
    get() = playerErrorCheckerLazy.value

  private val playheadTriggerController: PlayheadTriggerController<PlayheadTrigger>
    get() = playheadTriggerControllerLazy.value

  private fun notifyPositionChanged(position: Long) {
    currentSessionListener?.onPositionChanged(position)
  }

  private fun ExternalDisplayInfo.describe(): String {
    return "External display detected: $name $model $connectionType"
  }

  private fun initialBufferingTimeoutMs(): Long {
    // Live content waits 6000 ms before initial buffering counts; other content waits 1000 ms.
    if (PlaybackType.isLive(sessionItem.assetType)) {
      return 6000L
    }
    return 1000L
  }

  private fun createPlayerEventDispatcher(
    playerEngineItemProvider: () -> PlayerEngineItemInternal,
    sessionMode: SessionMode
  ): PlayerEventDispatcher {
    return PlayerEventDispatcher(
      currentSessionListener,
      threadScope,
      bufferingTimer,
      this,
      ::handleNonFatalError,
      addonManager,
      videoStartupTimer,
      playerEngineItemProvider,
      ::handleFatalError,
      ::handlePlaybackCompleted,
      ::handlePlaybackStopped,
      ::handlePlaybackStarted,
      sessionMode,
      sessionId
    )
  }

  private fun PlaybackState.isActive(): Boolean = when (this) {
    // This is an exhaustive when, so adding a PlaybackState forces a decision here.
    PlaybackState.REBUFFERING, PlaybackState.PLAYING, PlaybackState.SEEKING, PlaybackState.LOADING -> true
    PlaybackState.PAUSED, PlaybackState.STOPPED, PlaybackState.FINISHED -> false
  }

  private fun rebufferingTimeoutMs(): Long {
    // Live content gets a 6000 ms rebuffering timeout; other content gets 1000 ms.
    if (PlaybackType.isLive(sessionItem.assetType)) {
      return 6000L
    }
    return 1000L
  }

  /** Marks [adData] as watched, together with the matching ad of the stored ad break. */
  private fun markAdWatched(adData: Ad, adBreakData: AdBreak): Ad {
    adData.status = AdStatus.Watched
    // Only adBreaks is updated here, not the delayed list. If no break shares the start position,
    // only adData itself is marked.
    adBreaks.indexOfFirst { it.startPositionMs == adBreakData.startPositionMs }.takeIf { it >= 0 }?.let { index ->
      AdListUpdater.updateWhere(
        adBreaks[index].ads,
        { it.identifier == adData.identifier },
        { ad -> ad.status = AdStatus.Watched }
      )
    }
    return adData
  }

  /** Shifts each VOD ad break by the total duration of the VOD ad breaks before it. */
  private fun List<AdBreak>.withCumulativeStartPositions(): List<AdBreak> {
    var offset = 0L
    return map { adBreak ->
      if (adBreak is AdBreak.Vod) {
        // Each VOD break is shifted only by the breaks before it, because the offset grows after
        // the copy is made. For example, breaks at 0 ms (30000 ms long) and 60000 ms (20000 ms
        // long) become 0 and 90000. Non-VOD breaks are neither shifted nor added to the offset.
        adBreak.copy(startPositionMs = adBreak.startPositionMs + offset).also { offset += it.totalDurationMs }
      } else {
        adBreak
      }
    }
  }

  private fun resolveRetryPosition(
    positionBeforeRetry: Long,
    isInAdBreak: Boolean,
    seekTo: Pair<Long, Boolean>?
  ): Long? {
    if (PlaybackType.isLive(sessionItem.assetType)) {
      return livePositionForRetry(positionBeforeRetry)
    }
    if (isInAdBreak) {
      // When retrying inside an ad break with no seek target, playback resumes 1000 ms past the
      // previous position. Otherwise it resumes at the seek target. Live content always uses the
      // live retry position.
      return if (seekTo == null) positionBeforeRetry + 1000L else seekTo.first
    }
    return positionBeforeRetry
  }

  private fun createAdvertisingViews(): AdvertisingViews {
    val view: View = diAware.direct.instance<VideoPlayerView>()
    val overlayViews = advertisingOverlayProviders.fold(emptyList<View>()) { views, provider ->
      views + provider.provideAdvertisingOverlayViews()
    }
    return AdvertisingViews(view, overlayViews)
  }

  /** Applies the playout settings of [playoutResponse] when they differ from the current ones. */
  private fun updatePlayoutSettings(playoutResponse: PlayoutResponse) {
    val playoutSettings = playoutResponse.playoutSettings
    // Options are rebuilt only on a real change, so identical playout responses don't re-apply
    // options to the engine.
    if (playoutSettings.differsFrom(sessionOptions.playoutSettings)) {
      updateSessionOptions(sessionOptions.copy(playoutSettings = playoutSettings))
    }
  }

  private fun exposedAdBreaks(): List<AdBreak> {
    // Preloaded ad breaks are exposed only when enabled; otherwise an empty list is returned.
    if (exposePreloadedAdBreaks) {
      return preloadedAdBreaks
    }
    return emptyList()
  }

  private fun updatePrecursorSessionState(newState: PrecursorSessionState) {
    val level = LogLevel.DEBUG
    if (level == LogLevel.NONE) {
      throw IllegalStateException("LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging")
    }
    if (Logger.isLoggable(level)) {
      Logger.output.log(
        level.priority,
        logTag,
        null,
        "updatePrecursorSessionState $newState ${Thread.currentThread().name}"
      )
    }
    when (newState) {
      PrecursorSessionState.AddonManagerInitStart -> playerEventDispatcher.precursorTimings().markAddonManagerInitStart()
      PrecursorSessionState.MakingPlayoutRequest -> playerEventDispatcher.precursorTimings().markPlayoutRequestStart()
      PrecursorSessionState.ActivatingDrm -> playerEventDispatcher.precursorTimings().markDrmActivationStart()
      PrecursorSessionState.FetchingAdsStart -> playerEventDispatcher.precursorTimings().markAdsFetchStart()
      PrecursorSessionState.FetchingAdsVamStart -> playerEventDispatcher.precursorTimings().markVamAdsFetchStart()
      PrecursorSessionState.AnalyticsAddonsStarted -> {
        val hostActivity = activity
        // Without a host activity, no device context update is sent.
        if (hostActivity != null) {
          val deviceContext = diAware.direct.instance<DeviceContextParams, DeviceContext>(
            arg = DeviceContextParams(hostActivity, configuration)
          )
          addonManager.onUpdateDeviceContext(deviceContext)
        }
      }

      PrecursorSessionState.InitializingAdSession -> playerEventDispatcher.precursorTimings().markAdSessionInitStart()
    }
  }

  private val capabilities: Capabilities
    get() = capabilitiesLazy.value

  /** Falls back to the plain session listener once no delayed status changes are pending. */
  private fun removeDelayedStatusController() {
    val listener = currentSessionListener
    // This is a reference comparison: the delayed controller is in place only while the current
    // listener is a different object from sessionListener.
    if (listener !== sessionListener) {
      val hasPendingStatusChanges =
        (listener as? DelayedStatusChangedController)?.hasPendingStatusChanges() ?: false
      // The switch back waits until there are no delayed ad breaks and no pending status changes.
      // A listener that is not a DelayedStatusChangedController counts as having nothing pending.
      if (delayedAdBreaks.isEmpty() && !hasPendingStatusChanges) {
        val level = LogLevel.INFO
        if (level == LogLevel.NONE) {
          throw IllegalStateException("LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging")
        }
        if (Logger.isLoggable(level)) {
          Logger.output.log(level.priority, logTag, null, "Removing DelayedStatusChangedController")
        }
        switchSessionListener(sessionListener)
      }
    }
  }

  private fun handlePlaybackError(error: PlaybackError) {
    val enrichedError = withRetryInfo(error)
    // Network errors are checked first, so they go to connectivity handling even when marked
    // recoverable and are never retried from here.
    if (internetCheck.isNetworkError(error)) {
      handleConnectivityError(error)
      return
    }
    // Only recoverable non-network errors are retried; everything else is fatal.
    if (error.isRecoverable) {
      retryAfterError(enrichedError)
      return
    }
    handleFatalError(enrichedError)
  }

  private fun switchSessionListener(newSessionListener: SessionEventListener?) {
    // The field, the dispatcher and the content manager are updated together so all three deliver
    // events to the same listener.
    currentSessionListener = newSessionListener
    playerEventDispatcher.setSessionListener(newSessionListener)
    sessionContentManager.setSessionListener(newSessionListener)
  }

  private fun onAssetTypeResolved(assetType: PlaybackType) {
    // Live content keeps the delayed status controller.
    if (!PlaybackType.isLive(assetType)) {
      removeDelayedStatusController()
    }
  }

  private fun dispatchMediaRouteInfo() {
    val mediaRoutes = mutableListOf<MediaRouteInfo>()
    threadScope.postInMainThreadIfNeeded {
      mediaRoutes.addAll(routeDiscovery.get())
    }
    for (mediaRoute in mediaRoutes) {
      addonManager.onMediaRouteInfoUpdate(mediaRoute)
    }
  }

  /**
   * Applies updated session options and synchronizes related metadata.
   *
   * Stores the session options, forwards them to the player engine,
   * updates capabilities that depend on these options, and refreshes the
   * session precursor and the content-related state manager.
   */
  private fun updateSessionOptions(sessionOptions: SessionOptions) {
    // The options are stored first, so everything that follows sees the new value. The
    // capabilities instance must be a SessionCapabilities or the cast throws.
    this.sessionOptions = sessionOptions
    playerEngineItem.applyOptions(sessionOptions)
    (capabilities as SessionCapabilities).setSessionOptions(sessionOptions)
    sessionPrecursor.record(sessionOptions)
    sessionContentManager.updateSessionOptions(sessionOptions)
  }

  /** Passes the ad break positions, marked as watched, and the target position to the player engine. */
  private fun seekWithAdBreaks(adBreaksToMark: List<AdBreak>, position: Long, forceSkip: Boolean) {
    val seekPositions = mutableListOf<Pair<Long, Boolean>>()
    // Every given ad break start is sent as watched, ahead of the target. The target itself is
    // flagged when it falls inside an ad break or forceSkip is set.
    seekPositions.addAll(adBreaksToMark.map { it.startPositionMs to true })
    seekPositions.add(position to (isPositionInAdBreak(position) || forceSkip))
    playerEngineItem.setSeekPositions(seekPositions)
  }

  private fun applySubtitleOffset(offset: Int) {
    playerEngineItem.moveSubtitlesVertically(offset)
  }
}
