package com.sky.core.player.sdk.playerEngine.playerBase

import adbreaks.toTimelineAdBreaks
import altcontent.AltContent
import altcontent.AltContentType
import altcontent.AsyncAltContentProvider
import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdPositionType
import com.sky.core.player.sdk.common.PlayerState
import com.sky.core.player.sdk.data.Configuration
import com.sky.core.player.sdk.debug.stats.DataCollector
import com.sky.core.player.sdk.debug.stats.PlaybackData
import drm.DrmConfig
import java.util.LinkedList
import java.util.Queue
import kotlin.math.max
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import logging.Log2
import media.Media
import playercontrols.PlayerControls
import strategy.PlayerUseStrategy
import timeline.StitchedTimeline
import timeline.StitchedTimelineCalculator
import videoplayer.VideoPlayer

abstract class PlayerEngineItemImpl(
  private var media: Media?,
  private val configuration: Configuration,
) : AbstractPlayerEngineItem(),
  DataCollector<PlaybackData>,
  PlaybackErrorInducer {

  var player: VideoPlayer? = null
    private set

  private var asyncAltContentProvider: AsyncAltContentProvider? = null

  var isAdCurrentlyPlaying: Boolean = false
    private set

  @Volatile
  var isPlayerReleased: Boolean = false
    private set

  private var currentInProgressAdBreak: AdBreakData? = null

  private var isSsaiEnabled: Boolean = false

  private var drmConfig: DrmConfig? = null

  private var playerUseStrategy: PlayerUseStrategy? = null

  private var positionResumedOnStartMs: Long = 0L

  private val tag = javaClass.simpleName

  private var lastKnownMainContentPlayhead: Long? = null

  private val stitchedTimelinePool: Queue<StitchedTimeline> = LinkedList()

  suspend fun playbackTimeChanged() {
    if (isPlayerReleased) {
      return
    }

    // Reads the position on the main-thread context; the release flag is checked again there
    // because the player may have been released while switching threads, in which case 0 is used.
    val playheadPositionMs = withContext(mainThreadCoroutineScope.coroutineContext) {
      if (isPlayerReleased) {
        return@withContext 0L
      }
      player?.controls?.currentPositionMs() ?: 0L
    }

    val events = mutableListOf<EmitterBlock>()
    // Set when the playhead jumped backwards during an ad break; such ticks are not reported
    var isSeekingBackwards = false

    lastKnownPlayheadMutex.withLock {

      // Without SSAI there are no ad breaks, so the whole timeline counts as main content.
      val adBreaks = if (isSsaiEnabled) {
        ssaiAdBreakManager.obtainAdBreaks().toTimelineAdBreaks(false)
      } else {
        listOf()
      }

      val nowMs = playheadPositionMs
      // Takes a pooled timeline and puts it back after reading, so each tick reuses the same
      // objects; remove() throws if the pool is empty, so the pool must be filled before ticks
      // start.
      val stitchedTimeline = stitchedTimelinePool.remove()
      StitchedTimelineCalculator.calculate(stitchedTimeline, adBreaks, nowMs, false)
      val advert = if (stitchedTimeline.isInAdBreak) stitchedTimeline.advert else null
      val mainContentCurrentPlayhead = stitchedTimeline.mainContentPlayheadMs
      stitchedTimelinePool.offer(stitchedTimeline)

      if (advert != null) {
        //ad is playing

        Log2.debug(tag) { "Ad playhead update, isAdCurrentlyPlaying: $isAdCurrentlyPlaying" }

        if (isAdCurrentlyPlaying) {
          if (canCheckPlayerIsStalled() && isPlayerStalled(nowMs)) {
            adIsStalled(advert)
          }
          events.add { listener -> listener.onAdvertPlaying(advert) }
        }

        val playbackTimeEventDuringAd = obtainPlaybackTimeEventDuringAd(nowMs, mainContentCurrentPlayhead)
        if (playbackTimeEventDuringAd != null) {
          events.add(playbackTimeEventDuringAd)
        }

        notifyCustomTriggersDuringAd(nowMs)
      } else {

        if (lastKnownPlayState === PlayerState.PLAYING) {
          // Triggers fire only for the range since the previous main-content tick while playing;
          // on the first tick there is no start point, so none fire.
          lastKnownMainContentPlayhead?.let { lastPlayheadPosition ->
            playheadTriggerController.notifyTriggersInPlayheadRange(LongRange(lastPlayheadPosition, mainContentCurrentPlayhead))
            notifyCustomTriggersDuringMainContent(nowMs, mainContentCurrentPlayhead)
          }
        }

        lastKnownMainContentPlayhead = mainContentCurrentPlayhead

        if (canCheckPlayerIsStalled() && isPlayerStalled(nowMs)) {
          // Recalculate the timeline to tell a stalled pre-roll from stalled main content
          val stalledTimeline = stitchedTimelinePool.remove()
          // The last argument differs from the first calculation, giving the stall check its own
          // view of the same ad breaks and playhead.
          StitchedTimelineCalculator.calculate(stalledTimeline, adBreaks, nowMs, true)
          stitchedTimelinePool.offer(stalledTimeline)
          val stalledAdvert = if (stalledTimeline.isInAdBreak) stalledTimeline.advert else null
          if (stalledAdvert != null &&
            stalledAdvert.adBreak.positionWithinStream?.type == AdPositionType.PreRoll
          ) {
            adIsStalled(stalledAdvert)
          } else {
            mainContentIsStalled()
          }
        }

        // Positive when the playhead went back: last 10000 and now 9700 gives 300, inside the
        // threshold range. With no previous playhead the difference is 0.
        val diff = (lastKnownPlayhead ?: nowMs) - nowMs

        val seekBackwards =
          ((isAdCurrentlyPlaying && lastKnownPlayState == PlayerState.PLAYING)
            && diff in SEEKING_BACKWARDS_DURING_ADBREAK_THRESHOLD_RANGE)
        isSeekingBackwards = seekBackwards

        if (seekBackwards) {
          Log2.warn(tag) { "Playhead moved backwards by $diff ms during an ad break" }
        } else {
          // While loading, the reported time is not allowed to fall below the resume position:
          // resume 60000 and now 0 reports 60000.
          val playbackTimePosition = if (lastKnownPlayState == PlayerState.LOADING) {
            max(nowMs, positionResumedOnStartMs)
          } else {
            nowMs
          }
          events.add(
            obtainPlaybackTimeEventDuringMainContent(playbackTimePosition, mainContentCurrentPlayhead),
          )
        }
      }
    }

    // Events are gathered under the lock and sent afterwards on the main scope, so listeners never
    // run while the mutex is held.
    mainThreadCoroutineScope.launch {
      events.forEach { event ->
        forEachListener(event)
      }
    }

    // Keeping the previous playhead during a backward seek lets the next tick measure against the
    // same reference point.
    if (!isSeekingBackwards) {
      lastKnownPlayhead = playheadPositionMs
    }
  }

  override fun pause() {
    player?.pause()
  }

  override fun play() {
    val m = media ?: return
    buildPlayer(m)
    // A single-session player is already loaded, so it only needs to resume; otherwise the media
    // is loaded with the session start position, 0 if unset.
    if (playerUseStrategy === PlayerUseStrategy.SINGLE_SESSION) {
      player?.controls?.play()
    } else {
      player?.run {
        val startPositionMs = sessionOptions.startPositionInMilliseconds ?: 0L
        val autoPlay = sessionOptions.autoPlay
        controls.load(m, autoPlay, startPositionMs, drmConfig)
      }
    }

    maybeStartTickerBasedSampling()
  }

  internal fun onThumbnailDownloadError(segmentSheetUrl: String, error: Throwable) {
    notifyPlaybackExperienceError("TDE", segmentSheetUrl, error)
  }

  inner class NoOpAsyncAdProvider : AsyncAltContentProvider {
    override fun getSupportedType(): AltContentType = AltContentType.NONE

    override suspend fun getAltContent(): List<AltContent> = listOf()
  }

  override fun onAdBreakEnded(adBreak: AdBreakData) {
    currentInProgressAdBreak = null
    // Only with the no-op provider does this item manage the ad-playing flag and the post-break
    // seek itself.
    if (asyncAltContentProvider is NoOpAsyncAdProvider) {
      isAdCurrentlyPlaying = false

      reportTrackChangedEvent()
      handleSeekAfterAdBreak(adBreak)
    }

    // With no ad policy configured, the watched flag is ignored and breaks are never marked as
    // watched.
    val ignoreWatchedFlag = configuration.adBreakPolicyConfiguration?.ignoreWatchedFlag ?: true
    if (!ignoreWatchedFlag) {
      ssaiAdBreakManager.markSsaiAdBreakAsWatched(adBreak)
    }
  }

  override fun onAdBreakStarted(adBreak: AdBreakData) {
    currentInProgressAdBreak = adBreak
    if (asyncAltContentProvider is NoOpAsyncAdProvider) {
      isAdCurrentlyPlaying = true
    }
  }

  override fun onSsaiSessionReleased() {
    isAdCurrentlyPlaying = false
  }

  companion object {
    /**
     * Backward or forward jumps within 500 ms while an ad is marked as playing count as a backward
     * seek; the tick is then not reported and the last playhead is kept.
     */
    private val SEEKING_BACKWARDS_DURING_ADBREAK_THRESHOLD_RANGE = IntRange(-500, 500)
  }
}
