package com.sky.core.player.sdk.addon.freewheel.service

import ad.conviva.metadata.EventType
import app.ads.model.VastAdData
import app.ads.model.VmapAdBreak
import app.ads.model.VmapCompanionAdBreakData
import app.ads.model.VmapCompanionAdData
import app.ads.model.VmapNonLinearAdData

/**
 * Each trigger fires the not-yet-fired tracking URLs of the given type, waiting for all calls to
 * finish.
 */
interface FreewheelTrackingInteractor {
  /**
   * timeout is passed to each request as its own timeout, not as a limit on the whole batch.
   */
  suspend fun triggerNonLinearAdTrackingEvent(
    ad: VmapNonLinearAdData,
    trackingType: EventType,
    timeout: Long
  )

  suspend fun triggerAdBreakTrackingEvent(
    adBreak: VmapAdBreak,
    trackingType: EventType,
    timeout: Long
  )

  suspend fun triggerAdTrackingEvent(
    ad: VastAdData,
    trackingType: EventType,
    timeout: Long
  )

  suspend fun triggerCompanionAdBreakTrackingEvent(
    adBreak: VmapCompanionAdBreakData,
    trackingType: EventType,
    timeout: Long
  )

  suspend fun triggerCompanionAdTrackingEvent(
    ad: VmapCompanionAdData,
    trackingType: EventType,
    timeout: Long
  )
}
