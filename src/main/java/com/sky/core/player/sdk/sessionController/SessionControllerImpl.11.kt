package com.sky.core.player.sdk.sessionController

import android.view.ViewGroup
import com.sky.core.player.addon.common.AddonManager
import com.sky.core.player.addon.common.AddonManagerDelegate
import com.sky.core.player.sdk.common.PlaybackMode
import com.sky.core.player.sdk.cvcue.CvCueProvider
import com.sky.core.player.sdk.log.SessionTracker
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEngineItemInternal
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerEventListener
import com.sky.core.player.sdk.playerEngine.playerBase.PlayerInstructions
import com.sky.core.player.sdk.playlist.PlaylistSessionState
import com.sky.core.player.sdk.ui.VideoPlayerView
import com.sky.core.player.sdk.userExperience.UserExperienceController
import com.sky.core.player.sdk.util.RouteDiscovery
import com.sky.core.player.sdk.util.RouteListener
import com.sky.core.player.sdk.util.ThreadScope
import app.ads.playout.VideoAdsConfigurationResponse
import ads.model.NonLinearAdData
import ads.model3.Ad
import ads.model3.AdBreak
import addon.error.StatusCodeException
import app.player.errors.PlayerError
import app.player3.SessionItemBase
import app.player3.SessionMetadata
import app.player3.SessionOptions
import app.player3.ThumbnailData
import app.playback.quality.QualityCap
import app.playback.quality.QualityRestrictionType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ui.ViewIds
import java.util.concurrent.atomic.AtomicBoolean
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.instanceOrNull

internal class SessionControllerImpl(
  private val diAware: DIAware
) : SessionControllerInternal,
  PlayerEventListener,
  BufferingTimer.Listener, AddonManagerDelegate, CvCueProvider, RouteListener {

  //Providers
  private val cvCueProvider: CvCueProvider = diAware.direct.instance()
  private val playerExperience: PlaybackMode = diAware.direct.instance()
  private val userExperienceTracker: UserExperienceController? = diAware.direct.instanceOrNull()
  private val scope: CoroutineScope = diAware.direct.instance()
  //Helpers
  private val precursor: SessionPrecursor = diAware.direct.instance()
  private val playbackListeners: RouteDiscovery = diAware.direct.instance()
  private val threadScope: ThreadScope = diAware.direct.instance()
  private val cdnSwitchHandler: SessionRetryCache = diAware.direct.instance()
  private val firstRun = AtomicBoolean(true)
  private val addonManager: AddonManager by lazy {
    diAware.direct.instance()
  }
  private val sessionContentManager: SessionContentManager = diAware.direct.instance()
  //Internal state
  private var playlist: PlaylistSessionState? = null
  private val logTag: String = "SessionController"
  private var autoPlay: Boolean? = null
  private var adBreaks: List<AdBreak> = emptyList()
  private var pendingAdBreaks: List<AdBreak>? = null
  private var baseProducerReferenceTime: Long = 0L
  private val adBreakState = SessionMetadata()

  private var currentPlayerItem: PlayerEngineItemInternal? = null
  private var analyticsAddonsInitialized: Boolean = false
  private var playbackJob: Job? = null

  private val listeners: List<NonLinearAdData> = mutableListOf()

  private lateinit var sessionState: SessionOptions

  private lateinit var currentSessionItem: SessionItemBase

  var sessionListener: SessionEventListener? = null

  private var activePlayerEngine: SessionEventListener? = null

  companion object {
    const val BITRATE_CAP_MAX = 720
  }

  override fun start(startAction: SessionAction) {
    logInfo{"start startAction=$startAction, playerUseStrategy=${getPlaybackSession().playerUseStrategy}"}
    when (getPlaybackSession().playerUseStrategy) {
      // SINGLE_SESSION accepts only FetchContentBuildPlay and MULTIPLE_SESSION rejects every
      // AfterFetchAction; any other combination fails here with IllegalArgumentException before
      // the start action is recorded or tracked.
      SessionMode.SINGLE_SESSION -> require(startAction is SessionAction.FetchContentBuildPlay) { "$startAction used with ${getPlaybackSession().playerUseStrategy}" }
      SessionMode.MULTIPLE_SESSION -> require(startAction !is SessionAction.AfterFetchAction) { "$startAction used with ${getPlaybackSession().playerUseStrategy}" }
    }
    getPlaybackSession().updateStartAction(startAction)
    userExperienceTracker?.trackSessionStart(currentSessionItem, this, false)
    // Once true, this flag stays true across later starts; it is cleared only when attachToPlayer
    // moves the playlist from ACTIVE to PREPARING.
    if (!analyticsAddonsInitialized) {
      analyticsAddonsInitialized =
        startAction is SessionAction.FetchContentBuildPlay || startAction is SessionAction.FetchContentPlay
    }
    when (startAction) {
      SessionAction.PlayPreloaded -> playPreloaded(startAction)
      SessionAction.NoOp -> {}
      // Preloading uses a fixed 6000 ms value for the current session item.
      SessionAction.PreloadMedia -> preload(currentSessionItem, 6000L)
      SessionAction.AfterFetchAction.PlayAfterFetch -> {}
      SessionAction.AfterFetchAction.PreloadAfterFetch -> {}
      SessionAction.FetchContentBuildPlay,
      SessionAction.FetchContentPlay,
      SessionAction.FetchContentBuildPreload,
      SessionAction.FetchContentPreload,
      -> {
        // getAndSet makes the one-time setup below run for exactly one fetch, even if two starts
        // race; every later fetch sees false.
        val firstRun = this.firstRun.getAndSet(false)
        getPlaybackSession().let {
          it.start()
          // One-time setup on the first content fetch
          if (firstRun) {
            // Route discovery is started and this controller registered as a listener only once,
            // so repeated fetches never add duplicate listeners.
            playbackListeners.start()
            playbackListeners.addListener(this)
            SessionTracker.startSession(currentSessionItem)
            addonManager.updatePlayerExperience(playerExperience)
            listenForPrecursorResponses()
          }
        }
    // The precursor request runs on the injected scope, so start returns before the session is
    // prepared; every fetch action, first or not, sends a request with isNewSession set to true.
    scope.launch {
          getPrecursor().prepareSession(
            currentSessionItem,
            this@SessionControllerImpl,
            OVPRequestParams(
              isDownloaded = getPlaybackSession().isDownloaded,
              playbackContext = buildPlayerParams(startAction),
              currentCdn = cdnSwitchHandler.currentCdn
            ),
            startAction = startAction,
            playerUseStrategy = getPlaybackSession().playerUseStrategy,
            isNewSession = true
          )
        }
      }
    }
  }

  fun scheduleAdBreaks(
    positionInMilliseconds: Long,
    exact: Boolean,
    adBreaks: List<AdBreak>
  ) {
    threadScope.postInMainThreadIfNeeded {
      applyAdBreaks(adBreaks, positionInMilliseconds, this, exact)
    }
  }

  fun getPrecursor(): SessionPrecursor {
    return precursor
  }

  override fun setPlayerInstructions(playerInstructions: PlayerInstructions) {
    logInfo { "setPlayerInstructions $playerInstructions on ${getPlayerEngine()::class.simpleName}" }
    getPlayerEngine().setPlayerInstructions(playerInstructions)
  }

  override suspend fun seekTo(position: Long): ThumbnailData {
    return getPlayerEngine().seekTo(position)
  }

  override fun attachToPlayer(
    player: PlayerEngineItemInternal,
    playlistSessionState: PlaylistSessionState,
    clearMedia: Boolean
  ) {
    logInfo { "attachToPlayer ${player::class.simpleName}, new state=$playlistSessionState, prev state=$playlist, clearMedia=$clearMedia" }
    when (getPlaybackSession().playerUseStrategy) {
      // attachToPlayer is valid only in MULTIPLE_SESSION mode; calling it in SINGLE_SESSION mode
      // always throws.
      SessionMode.SINGLE_SESSION -> throw IllegalStateException("${SessionMode.SINGLE_SESSION} should not use attachToPlayer")
      SessionMode.MULTIPLE_SESSION -> {
        // Reattaching the same player with an unchanged playlist state is a no-op, so listeners
        // are not removed and analytics are not reset.
        if (currentPlayerItem == player && playlist == playlistSessionState) {
          logInfo { "attachToPlayer player is already attached and $playlistSessionState has not changed" }
          return
        }
        if (clearMedia) {
          // Media is released before the listener swap when the caller asks for a clean player.
          player.release3()
        }
        // The listener is detached from the previous player before the new one is stored, so
        // events from the old item stop reaching this controller.
        currentPlayerItem?.removePlayerListener(this)
        // Only the ACTIVE to PREPARING transition ends the analytics session; other transitions
        // keep addon state intact.
        if (playlist == PlaylistSessionState.ACTIVE && playlistSessionState == PlaylistSessionState.PREPARING) {
          resetAnalyticsState()
          logDebug { "attachToPlayer ACTIVE -> PREPARING, analyticsAddonsInitialized set to false" }
          analyticsAddonsInitialized = false
          addonManager.onSessionKilled()
        }
        currentPlayerItem = player
        onPlayerAttached()
        // The playlist state is stored last, so onPlayerAttached still sees the previous state.
        playlist = playlistSessionState
      }
    }
  }

  override fun onAdPositionChanged(
    adPosition: Long,
    adBreakPosition: Long,
    adData: Ad,
    adBreak: AdBreak
  ) {
    // Prefer the locally held copy of the break and ad with the same identifier; if none matches,
    // the objects passed by the player are reported unchanged.
    val updatedAdBreak = adBreaks.firstOrNull {
      adBreak.getIdentifier() == it.getIdentifier()
    } ?: adBreak
    val updatedAd = updatedAdBreak.getAds().firstOrNull {
      adData.getIdentifier() == it.getIdentifier()
    } ?: adData
    reportAdPosition(
      adPosition,
      adBreakPosition,
      updatedAd,
      updatedAdBreak
    )
  }

  override fun onBitrateChanged(bitrateBps: Int) {
    threadScope.postInMainThreadIfNeeded {
      applyBitrate(this, bitrateBps)
    }
  }

  override fun onProducerReferenceTimeChanged(baseProducerReferenceTimeMs: Long) {
    logDebug { "baseProducerReferenceTimeChanged $baseProducerReferenceTimeMs" }
    baseProducerReferenceTime = baseProducerReferenceTimeMs
    // The metalist service is initialised only when live actions or the CDN bitrate cap are
    // enabled and playback can resume; the reference time is stored either way.
    if ((sessionState.isEnableLiveActions() || sessionState.isEnableCdnBitrateCap()) && canResume()) {
      initialiseCdnMetalistService()
    }
  }

  override fun onPlaybackToggled(on: Boolean) {
    threadScope.postInMainThreadIfNeeded {
      setEngineFlag(this, on)
    }
    // The retry cache and session options record the toggle right away, while the engine flag is
    // applied on the main thread.
    cdnSwitchHandler.setMuteOn(on)
    sessionState.setStartMuted(on)
  }

  override fun onSeekPositionChanged(seekPositionMainContentInMilliseconds: Long) {
    threadScope.postInMainThreadIfNeeded {
      applySeek(this)
    }
    addonManager.nativePlayerDidSeek(seekPositionMainContentInMilliseconds)
  }

  override fun onAudioTrackSelected(audioId: Int) {
    logInfo { "selectAudio audioId:$audioId" }
    threadScope.postInMainThreadIfNeeded {
      selectAudioTrack(this, audioId)
    }
    addonManager.nativePlayerWillSetAudioTrack()
    // The selected audio id is kept in the retry cache so it can be applied again after a CDN
    // switch.
    cdnSwitchHandler.setSelectedAudio(audioId)
  }

  override fun reportAdError(
    code: String,
    message: String
  ) {
    logDebug { "onAdFailoverReason $code: $message" }
  }

  override fun reportException(error: Throwable) {
    // giveImmediate asks for the error to be forwarded without waiting behind other queued
    // main-thread work.
    threadScope.postInMainThreadIfNeeded(giveImmediate = true) {
      forwardError(this, error)
    }
  }

  override fun onBufferingChanged(state: Boolean) {
    // While buffering, resolution is capped at BITRATE_CAP_MAX (720) under ForcedSoftwareDecoding;
    // when buffering ends the cap is cleared by passing null.
    applyCap(
      if (state) {
        QualityCap.MaxResolutionCap(null, BITRATE_CAP_MAX)
      } else {
        null
      },
      QualityRestrictionType.ForcedSoftwareDecoding
    )
    applyDrmSecurityLevel(state)
  }

  override fun moveSubtitleVertically(verticalPositionOffsetInPixels: Int) {
    logInfo {
      "moveSubtitleVertically verticalPositionOffsetInPixels:$verticalPositionOffsetInPixels"
    }
    threadScope.postInMainThreadIfNeeded {
      notifyVerticalOffset(this, verticalPositionOffsetInPixels)
    }
  }

  override fun getAdContainer(): ViewGroup {
    // The ad container is looked up on each call from the injected VideoPlayerView, so the view
    // must already be inflated with the ad container id.
    return diAware.direct.instance<VideoPlayerView>().findViewById<ViewGroup>(ViewIds.adContainer)
  }

  override fun onError(error: PlayerError) {
    publishMediaRoutes()
    // Recoverable errors are dispatched, and ad break errors skip the break without being tracked;
    // any other error is handled as a playback error.
    when {
      isRecoverableError(error) -> dispatchError(error)

      isAdBreakError(error) -> {
        getPlaybackSession().adBreakHandler.skipAdBreak()
      }

      else -> {
        handlePlaybackError(error)
        // UX_TERMINATED errors are still handled but are not reported to the user experience
        // tracker.
        if (!error.code.equals("UX_TERMINATED")) {
          userExperienceTracker?.trackError(
            currentSessionItem,
            error
          )
        }
      }
    }
  }

  override fun onAdsConfigurationReceived(videoAdsConfigurationResponse: VideoAdsConfigurationResponse) {
    logDebug { "onVamSuccess" }
  }

  override fun onAdBreakRequestError(adBreakRequestError: StatusCodeException) {
    logDebug { "onVamError $adBreakRequestError" }
  }

  override fun getCurrentPosition(): Long {
    logVerbose { "getCurrentPosition enter" }
    // The ad break subject is invoked before the playhead is read, so the returned position is
    // read after that update.
    getAdBreakSubject().invoke()
    val result = getPlayheadPosition()
    logVerbose { "getCurrentPosition exit:$result" }
    return result
  }


  override fun onCurrentTimeChanged(
    currentTimeInMillis: Long,
    currentTimeWithoutSSAinMillis: Long
  ) {
    onPlaybackCurrentTimeChanged(currentTimeInMillis, currentTimeWithoutSSAinMillis)
  }

  override fun onPreloadError(sessionItem: SessionItemBase, error: java.lang.Exception) {
    // Preload errors are logged only for the current session item; errors for other items are
    // ignored.
    if (currentSessionItem == sessionItem) {
      logError { "onPreloadError sessionItem=${sessionItem.getIdentifier()} error=${error}" }
    }
  }
}
