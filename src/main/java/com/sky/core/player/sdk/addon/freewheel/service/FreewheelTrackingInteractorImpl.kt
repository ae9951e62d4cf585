package com.sky.core.player.sdk.addon.freewheel.service

import logging.LogTag
import logging.Logger
import app.player3.LogLevel
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.sdk.addon.ralneTix.analytics.isActivated
import com.sky.core.player.sdk.addon.networkLayer.HttpMethod
import com.sky.core.player.sdk.addon.networkLayer.NetworkApi
import com.sky.core.player.sdk.addon.networkLayer.Request
import ad.conviva.metadata.EventType
import ad.conviva.metadata.TrackingEvent
import app.ads.model.VastAdData
import app.ads.model.VmapAdBreak
import app.ads.model.VmapCompanionAdBreakData
import app.ads.model.VmapCompanionAdData
import app.ads.model.VmapNonLinearAdData
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

internal class FreewheelTrackingInteractorImpl constructor(
  private val networkApi: NetworkApi,
  private val deviceContext: DeviceContext
) : FreewheelTrackingInteractor {

  private val logTag = LogTag.of(this, "FreewheelTrackingInteractor")

  // Only trackings of the requested type that were not fired yet and have a URL
  private fun isEligibleTracking(trackingType: EventType, tracking: TrackingEvent): Boolean {
    // Checking isActivated makes repeated triggers of the same type fire each URL at most once.
    return tracking.eventType == trackingType && !tracking.isActivated && !tracking.url.isNullOrEmpty()
  }

  // Fires all tracking calls concurrently and waits for them to finish
  private suspend fun trackAll(trackingList: List<TrackingEvent>, timeout: Long) {
    // Returns only after every launched call finishes; one failing call does not cancel the
    // others, since track catches its errors. An empty list returns at once.
    coroutineScope {
      trackingList.forEach {
        launch {
          track(it, timeout)
        }
      }
    }
  }

  private suspend fun track(tracking: TrackingEvent, timeout: Long) {
    // Marked before the request is sent, so a failed or cancelled call is never retried and a
    // concurrent trigger for the same tracking skips it.
    tracking.isActivated = true
    try {
      networkApi.call(
        Request(
          url = tracking.url!!,
          httpMethod = HttpMethod.GET,
          headers = mapOf("User-Agent" to deviceContext.userAgent),
          customTimeout = timeout
        )
      )
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      val level = LogLevel.WARN
      if (level == LogLevel.NONE) {
        throw IllegalStateException("LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging")
      }
      if (Logger.isLoggable(level)) {
        Logger.writer.log(level.priority, logTag, e, "${tracking.eventType} tracking call failed (${tracking.url})")
      }
    }
  }

  override suspend fun triggerNonLinearAdTrackingEvent(
    ad: VmapNonLinearAdData,
    trackingType: EventType,
    timeout: Long
  ) {
    val trackingList = ad.trackingEvents.filter { isEligibleTracking(trackingType, it) }
    trackAll(trackingList, timeout)
  }

  override suspend fun triggerAdBreakTrackingEvent(
    adBreak: VmapAdBreak,
    trackingType: EventType,
    timeout: Long
  ) {
    val trackingList = adBreak.trackingEvents.filter { isEligibleTracking(trackingType, it) }
    trackAll(trackingList, timeout)
  }

  override suspend fun triggerAdTrackingEvent(
    ad: VastAdData,
    trackingType: EventType,
    timeout: Long
  ) {
    val trackingList = ad.trackingEvents.filter { isEligibleTracking(trackingType, it) }
    trackAll(trackingList, timeout)
  }

  override suspend fun triggerCompanionAdBreakTrackingEvent(
    adBreak: VmapCompanionAdBreakData,
    trackingType: EventType,
    timeout: Long
  ) {
    val trackingList = adBreak.trackingEvents.filter { isEligibleTracking(trackingType, it) }
    trackAll(trackingList, timeout)
  }

  override suspend fun triggerCompanionAdTrackingEvent(
    ad: VmapCompanionAdData,
    trackingType: EventType,
    timeout: Long
  ) {
    val trackingList = ad.trackingEvents.filter { isEligibleTracking(trackingType, it) }
    trackAll(trackingList, timeout)
  }
}
