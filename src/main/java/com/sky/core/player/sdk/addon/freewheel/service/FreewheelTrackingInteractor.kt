/*
 * Declares suspending operations that fire tracking events of one TrackingType for five kinds of
 * ad data: non-linear ads, VMAP ad breaks, VAST ads, companion ad breaks and companion ads. Every
 * operation takes the same trackingType and timeout pair, so a caller picks the method by the data
 * type it holds.
 */
package com.sky.core.player.sdk.addon.freewheel.service

import com.sky.core.player.addon.common.metadata.TrackingType
import com.sky.core.player.sdk.addon.freewheel.data.VastAdData
import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak
import com.sky.core.player.sdk.addon.freewheel.data.VmapCompanionAdBreakData
import com.sky.core.player.sdk.addon.freewheel.data.VmapCompanionAdData
import com.sky.core.player.sdk.addon.freewheel.data.VmapNonLinearAdData

/**
 * Which of an object's tracking entries count as matching is left to the implementation, and no
 * unit is fixed here for timeout.
 */
interface FreewheelTrackingInteractor {
  suspend fun triggerNonLinearAdTrackingEvent(
    ad: VmapNonLinearAdData,
    trackingType: TrackingType,
    timeout: Long
  )

  suspend fun triggerAdBreakTrackingEvent(
    adBreak: VmapAdBreak,
    trackingType: TrackingType,
    timeout: Long
  )

  suspend fun triggerAdTrackingEvent(
    ad: VastAdData,
    trackingType: TrackingType,
    timeout: Long
  )

  suspend fun triggerCompanionAdBreakTrackingEvent(
    adBreak: VmapCompanionAdBreakData,
    trackingType: TrackingType,
    timeout: Long
  )

  suspend fun triggerCompanionAdTrackingEvent(
    ad: VmapCompanionAdData,
    trackingType: TrackingType,
    timeout: Long
  )
}
