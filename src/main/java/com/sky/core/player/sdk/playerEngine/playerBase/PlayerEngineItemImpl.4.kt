package com.sky.core.player.sdk.playerEngine.playerBase

import B3.DownloadStorage
import X1.HelioAudioTrackFilter
import android.view.accessibility.CaptioningManager
import b2.DrmConfig
import b2.DrmSchemeType
import com.comcast.helio.offline.OfflineLicenseManager
import com.sky.core.player.sdk.common.AdaptiveBitrateStrategyConfig
import com.sky.core.player.sdk.common.BufferingStrategy
import com.sky.core.player.sdk.common.ovp.PlayoutResponse
import com.sky.core.player.sdk.data.DrmType
import com.sky.core.player.sdk.debug.DeviceHealthCollector
import com.sky.core.player.sdk.debug.stats.DataCollector
import com.sky.core.player.sdk.debug.stats.PlaybackData
import com.sky.core.player.sdk.networkStats.NetworkStats
import com.sky.core.player.sdk.playerEngine.drm.DrmDelegate
import com.sky.core.player.sdk.remoteconfiguration.RemoteConfigurationABRSettingsManager
import d2.OfflineLicense
import g4.SdkDependencyH
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.time.DurationUnit
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import y2.AdaptiveTrackSelectionInfoEvent
import y2.AdBreakCompleteEvent
import y2.AdBreakExitedEvent
import y2.AdBreakMissedEvent
import y2.AdBreakStartedEvent
import y2.AdCompleteEvent
import y2.AdInsertionFailureEvent
import y2.AdProgressEvent
import y2.AdStartedEvent
import y2.AllocationCacheStatsEvent
import y2.AllocationEvent
import y2.AudioCapabilitiesChangedEvent
import y2.BandwidthFractionEvent
import y2.BitrateChangedEvent
import y2.BufferingEvent
import y2.DrmSessionManagerErrorEvent
import y2.DroppedFramesEvent
import y2.DurationChangedEvent
import y2.EstimatedBandwidthChangedEvent
import y2.EstimatedTtfbChangedEvent
import y2.FrameRateEvent
import y2.ElteRoCompleteEvent
import y2.LoadErrorEvent
import y2.LoadCanceledEvent
import y2.LoadingChangedEvent
import y2.LoadStartedEvent
import y2.LoadCompletedEvent
import y2.MetaDataEvent
import y2.ManifestAdDataEvent
import y2.ManifestDownloadEvent
import y2.ManifestParseEvent
import y2.ManifestMinUpdatePeriodEvent
import y2.NetworkTransferEvent
import y2.PlaybackSpeedChangedEvent
import y2.PlaybackSuppressionReasonChangedEvent
import y2.PlayStartedEvent
import y2.PlayerStateChangedEvent
import y2.PlayerErrorEvent
import y2.PlayerFormatFallbackEvent
import y2.PositionDiscontinuityEvent
import y2.PreloadEvent
import y2.PreloadErrorEvent
import y2.ProducerReferenceTimeInitialisedEvent
import y2.SeekEvent
import y2.SignalsExtractionCompletedEvent
import y2.SignalsExtractionStartEvent
import y2.SurfaceSizeChangedEvent
import y2.ThumbnailDataEvent
import y2.TimelineChangedEvent
import y2.TracksChangedEvent
import y2.VideoFramesPerSecondChangedEvent
import y2.LoadStatusChangedEvent
import y2.VideoSizeChangedEvent
import y2.VolumeChangedEvent
import y2.WarningEvent
import y2.BufferHealthChangedEvent
import y2.ExceptionEvent
import y2.AdHocEvent
import y2.PlaybackEventTime
import y3.Log2

internal abstract class PlayerEngineItemImpl(
  sessionOptions: SessionOptions,
  private val kodein: DI,
  private val drmDelegate: DrmDelegate?,
) :
  AbstractPlayerEngineItem(sessionOptions),
  PlaybackErrorInducer,
  DataCollector<PlaybackData> {

  internal val tag = javaClass.simpleName

  /**
   * Read by delayEventIfAdStillInProgress to decide whether to defer an event by one tick
   * interval.
   */
  private var isAdCurrentlyPlaying = false

  private val captioningManager: CaptioningManager by kodein.instance()
  private val dateUtil: SdkDependencyH by kodein.instance()
  private val mediaFactory: MediaFactory by kodein.instance()

  private val offlineLicenseManager: OfflineLicenseManager by kodein.instance()
  private val downloadEventManager: DownloadStorage by kodein.instance()

  private val networkStats: NetworkStats by kodein.instance()

  private val remoteConfigABRSettingsManager: RemoteConfigurationABRSettingsManager by kodein.instance()

  private val helioAudioTrackFilter: HelioAudioTrackFilter by kodein.instance()

  private val deviceHealthCollector: DeviceHealthCollector by kodein.instance()

  /**
   * Null until an offline license is assigned, and then the Widevine config carries no offline key
   * set id.
   */
  private var offlineLicense: OfflineLicense? = null
  /**
   * Source of the licence acquisition URL for both DRM configs. While it is null, PlayReady gets a
   * null URL and Widevine an empty one.
   */
  private var playoutResponse: PlayoutResponse? = null

  /**
   * Runs the function on the main-thread scope. While an ad is playing, it waits one tick interval
   * first. The ad flag is read once when the coroutine starts, so an ad that begins during the
   * wait does not delay it again. The returned Job lets the caller cancel the pending call.
   */
  private fun delayEventIfAdStillInProgress(function: () -> Unit): Job {
    return mainThreadCoroutineScope.launch {
      if (isAdCurrentlyPlaying) {
        delay(sessionOptions.tickIntervalFrequency)
      }
      function()
    }
  }

  /**
   * Includes the class name and identity hash so that log lines from separate instances can be
   * told apart.
   */
  private fun disposeViewLogMessage(): String =
    "vpt-2088 ${javaClass.simpleName}-${hashCode()} disposeView()"

  // Log line for an event passed to fireAdHocListeners
  private fun describeAdHocEvent(event: AdHocEvent): String {
    // The when is exhaustive over the ad hoc event types, so adding a new event type requires a
    // new branch here.
    return when (event) {
      is AdaptiveTrackSelectionInfoEvent ->
        "-> AdaptiveTrackSelectionInfoEvent : [${event.trackType}, ${event.selectedIndex}, ${event.reason}]"
      is AdBreakCompleteEvent -> "-> AdBreakCompleteEvent : [${event.adBreak}]"
      is AdBreakExitedEvent -> "-> AdBreakExitedEvent : [${event.adBreak}, ${event.position}]"
      is AdBreakMissedEvent -> "-> AdBreakMissedEvent : [${event.adBreak}, ${event.position}]"
      is AdBreakStartedEvent -> "-> AdBreakStartedEvent : [${event.adBreak}]"
      is AdCompleteEvent -> "-> AdCompleteEvent : [${event.ad}, ${event.adBreak}]"
      is AdInsertionFailureEvent -> "-> AdInsertionFailureEvent : [${event.error.message}]"
      is AdProgressEvent -> "-> AdProgressEvent : [${event.ad}, ${event.progress}]"
      is AdStartedEvent -> "-> AdStartedEvent : [${event.ad}, ${event.adBreak}]"
      is AllocationCacheStatsEvent ->
        "-> AllocationCacheStatsEvent : [read: ${event.read}][write: ${event.write}]"
      is AllocationEvent -> {
        // With a zero count the usage is reported as 100 percent regardless of used and capacity.
        // With a non-zero count, a zero capacity yields 0 instead of dividing by zero. Example:
        // used 30, capacity 120 gives 25.0.
        val usedPercent = if (event.count != 0) {
          if (event.capacity == 0) 0.0F else event.used * 100.0F / event.capacity
        } else {
          100.0F
        }
        "-> AllocationEvent : [${event.allocated} ($usedPercent)"
      }
      is AudioCapabilitiesChangedEvent -> "-> AudioCapabilitiesChangedEvent"
      is BandwidthFractionEvent -> "-> BandwidthFractionEvent [${event.fraction}]"
      is BitrateChangedEvent ->
        "-> BitrateChangedEvent : Track type ${event.trackType}, bitrate ${event.bitrate}bps"
      is BufferingEvent -> "-> BufferingEvent"
      is DrmSessionManagerErrorEvent -> "-> DrmSessionManagerError"
      is DroppedFramesEvent -> "-> DroppedFramesEvent"
      is DurationChangedEvent -> "-> DurationChangedEvent : ${event.duration}"
      is EstimatedBandwidthChangedEvent ->
        "-> EstimatedBandwidthChangedEvent : ${event.bitrateEstimate} bps, ${event.totalBytesLoaded} bytes, ${event.totalLoadTimeMs} ms"
      is EstimatedTtfbChangedEvent -> "-> EstimatedTtfbChangedEvent : ${event.ttfbUs}us"
      is FrameRateEvent -> "-> FrameRateEvent"
      is ElteRoCompleteEvent -> "-> ElteRoCompleteEvent : lastAdBreakId: ${event.lastAdBreakId}"
      is LoadErrorEvent -> "-> LoadErrorEvent"
      is LoadCanceledEvent -> "-> LoadCanceledEvent"
      is LoadingChangedEvent -> "-> LoadingChangedEvent"
      is LoadStartedEvent -> "-> LoadStartedEvent"
      is LoadCompletedEvent -> "-> LoadCompletedEvent"
      is MetaDataEvent -> "->  MetaDataEvent : ${event.metadata}"
      is ManifestAdDataEvent -> "->  ManifestAdDataEvent : ${event.ads.joinToString()}"
      is ManifestDownloadEvent -> "-> ManifestDownloadEvent"
      is ManifestParseEvent -> "-> ManifestParseEvent"
      is ManifestMinUpdatePeriodEvent -> "-> ManifestMinUpdatePeriodEvent"
      is NetworkTransferEvent -> "-> NetworkTransferEvent"
      is PlaybackSpeedChangedEvent ->
        "-> PlaybackSpeedChangedEvent : ${event.speed} at ${event.eventTime.positionMs} ms"
      is PlaybackSuppressionReasonChangedEvent ->
        "-> PlaybackSuppressionReasonChangedEvent : ${event.reason} at ${event.eventTime.positionMs} ms"
      is PlayStartedEvent -> "-> PlayStartedEvent : Video started playing at ${event.eventTime.positionMs} ms"
      is PlayerStateChangedEvent -> "-> PlayerStateChangedEvent : ${event.state}"
      is PlayerErrorEvent -> "-> PlayerErrorEvent : ${(event.playerError.exception as Exception).message}"
      is PlayerFormatFallbackEvent ->
        "-> PlayerFormatFallback : ${event.trackType}, ${event.format.label} ${event.error.message}"
      is PositionDiscontinuityEvent -> "-> PositionDiscontinuityEvent : ${event.reason}"
      is PreloadEvent -> "-> PreloadEvent : ${event.startPositionMs}, ${event.durationMs}"
      is PreloadErrorEvent -> "-> PreloadErrorEvent : ${event.error.message}"
      is ProducerReferenceTimeInitialisedEvent ->
        "-> ProducerReferenceTimeInitialisedEvent : ${event.producerReferenceTime}"
      is SeekEvent -> "-> SeekEvent : ${event.positionMs}"
      is SignalsExtractionCompletedEvent -> "-> SignalsExtractionCompletedEvent"
      is SignalsExtractionStartEvent -> "-> SignalsExtractionStartEvent"
      is SurfaceSizeChangedEvent -> "-> SurfaceSizeChangedEvent"
      is ThumbnailDataEvent -> "-> ThumbnailDataEvent"
      is TimelineChangedEvent -> "-> TimelineChangedEvent : reason=${event.reason}"
      is TracksChangedEvent -> "-> TracksChangedEvent"
      is VideoFramesPerSecondChangedEvent -> "-> VideoFramesPerSecondChangedEvent"
      is LoadStatusChangedEvent -> "-> LoadStatusChanged: ${event.status}"
      is VideoSizeChangedEvent -> "-> VideoSizeChangedEvent"
      is VolumeChangedEvent -> "-> VolumeChangedEvent : ${event.volume}"
      is WarningEvent -> "-> WarningEvent : ${event.warning.message}"
      is BufferHealthChangedEvent ->
        "-> BufferHealthChangedEvent : minBuffer: ${event.minBufferMs} ms, maxBuffer: ${event.maxBufferMs} ms, bufferDuration: ${event.bufferDurationMs} ms"
      is ExceptionEvent -> "exception: ${event.exception}"
    }
  }

  /**
   * Recomputed on every read. The remote configuration takes precedence, and the session options
   * are the fallback only when it returns null. Each read also logs the chosen config.
   */
  private val abrConfig: AdaptiveBitrateStrategyConfig
    get() {
      return (remoteConfigABRSettingsManager.obtainAdaptiveBitrateStrategyConfig()
        ?: PlayerSettingOptions.obtainAdaptiveBitrateStrategyConfig(sessionOptions))
        .apply {
          Log2.log(tag) { "player will use ABR strategy config $this" }
        }
    }

  // Maps the SDK buffering strategy to the engine's integer strategy value
  private fun getBufferingStrategy(strategy: BufferingStrategy): Int {
    // The integer values are the ones the engine expects for each strategy: 0 for speed optimized
    // and 1 for equal bandwidth distribution. Changing them changes the engine's behaviour.
    return when (strategy) {
      BufferingStrategy.SpeedOptimized -> {
        0
      }
      BufferingStrategy.EqualBandwidthDistribution -> {
        1
      }
    }
  }

  private fun getDrmConfiguration(drmType: DrmType): DrmConfig {
    // Only Widevine and PlayReady are supported. Every other DRM type throws NotImplementedError,
    // so a new type needs its own branch here.
    return when (drmType) {
      DrmType.WIDEVINE_DRM -> {
        createWideVineConfig()
      }
      DrmType.PRPLAYREADY_DRM -> {
        createPlayReadyConfig()
      }
      else -> throw NotImplementedError()
    }
  }

  private fun createPlayReadyConfig(): DrmConfig {
    // Unlike the Widevine config, a missing licence URL stays null here instead of becoming an
    // empty string.
    val licenseAcquisitionUrl = playoutResponse
      ?.protection
      ?.licenceAcquisitionUrl

    // An empty device id is turned into null, so no PlayReady custom data entry is sent and the
    // map stays empty.
    val drmDeviceId = kodein.direct.instance<String>(tag = "DRM_DEVICE_ID").ifEmpty { null }
    // The custom data value is the device id prefixed with "01". For example, id "abc" gives
    // "01abc" under the "PRCustomData" key.
    val customDataHeaderTagMap = drmDeviceId?.let { drmDeviceId
      ->
      hashMapOf("PRCustomData" to "${"01"}$drmDeviceId")
    }
      ?: hashMapOf()

    return DrmConfig(
      drmSchemeType = DrmSchemeType.PlayReady,
      licenseRequester = drmDelegate?.asHelioDrmKeyDelegate(),
      playReadyCustomData = customDataHeaderTagMap,
      licenceAcquisitionUrl = licenseAcquisitionUrl
    )
  }

  private fun createWideVineConfig(): DrmConfig {
    // A missing playout response or protection block yields an empty URL, not null.
    val licenseAcquisitionUrl = playoutResponse
      ?.protection
      ?.licenceAcquisitionUrl
      .orEmpty()

    return DrmConfig(
      drmSchemeType = DrmSchemeType.Widevine,
      licenseRequester = drmDelegate?.asHelioDrmKeyDelegate(),
      licenceAcquisitionUrl = licenseAcquisitionUrl,
      widevineOfflineKeySetId = offlineLicense?.keySetId,
      widevineForceSwDecoding = isForceSoftwareBackedDrmKeyDecoding()
    )
  }

  private fun getPresentationTimeInSeconds(eventTime: PlaybackEventTime): BigDecimal {
    val presentationTimeInSeconds = eventTime.toPresentationTimeInMillis().toDouble(DurationUnit.SECONDS)

    // Rounds up to two decimals, so any fraction past the second place raises the value: 12.341 s
    // becomes 12.35 s and 12.340 s stays 12.34 s. The BigDecimal is built from the double, so it
    // carries the double's exact binary value before rounding.
    return BigDecimal(presentationTimeInSeconds).setScale(2, RoundingMode.CEILING)
  }
}
