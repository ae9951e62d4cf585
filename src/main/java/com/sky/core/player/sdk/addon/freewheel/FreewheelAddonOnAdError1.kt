/*
 * Reports an ad error as a coroutine body. It first asks the addon for the VastAdData of adData
 * within adBreak. If one is found, it sends an ADVERT_ERROR ad tracking event and then calls
 * invalidateAllAdEvents on that ad. If none is found, it falls back to an ADVERT_ERROR break
 * tracking event on the VmapAdBreak, when that exists; with neither, nothing is sent. savedL0 and
 * savedL1 keep the addon and the ad across a suspension.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sky.core.player.sdk.addon.freewheel

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.metadata.TrackingType
import com.sky.core.player.sdk.addon.freewheel.data.VastAdData

import kotlin.Result
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlinx.coroutines.CoroutineScope

class FreewheelAddonOnAdError1(
  val addon: FreewheelAddon,
  val adData: AdData,
  val adBreak: AdBreakData,
  continuation: Continuation<in FreewheelAddonOnAdError1>
) : SuspendLambda(2, continuation as Continuation<Any?>), Function2<Any?, Any?, Any?> {
  public var savedL0: Any? = null

  public var savedL1: Any? = null

  public var label: Int = 0

  /**
   * Each start gets a new instance holding the same addon, adData and adBreak, with label 0.
   */
  override fun create(`value`: Any?, completion: Continuation<*>): Continuation<Unit> {
    val i: Continuation<Unit> = FreewheelAddonOnAdError1(addon, adData, adBreak,
        completion as Continuation<in FreewheelAddonOnAdError1>)
    return i
  }

  override fun invoke(p1: Any?, p2: Any?): Any? {
    return invoke(p1 as CoroutineScope, p2 as Continuation<in Unit>)
  }

  fun invoke(p1: CoroutineScope, p2: Continuation<in Unit>): Any? {
    return (create(p1, p2) as FreewheelAddonOnAdError1).invokeSuspend(Result.success(Unit))
  }

    // Label 1 resumes after the ad tracking event, label 2 after the ad break tracking event
    public override fun invokeSuspend(result: Result<Any?>): Any? {
    // Example: an ad is found and tracking suspends, so label becomes 1 and COROUTINE_SUSPENDED is
    // returned. On resume, branch 1 restores the addon and ad from the saved fields and
    // invalidates the ad's events.
    val coroutine_suspended = COROUTINE_SUSPENDED
    when (this.label) {
      0 -> {
        result.getOrThrow()
        val vAdData = addon.getVastAd(adData, adBreak)
        if (vAdData == null) {
          val vmapAdBreak = addon.getVmapAdBreak(adBreak)
          if (vmapAdBreak != null) {
            val interactor = addon.getFreewheelInteractor()
            val vAdData2 = null
            val trackingType = TrackingType.ADVERT_ERROR
            val impressionTimeout = addon.impressionTimeout

            // Branch 2 needs nothing restored, so both saved slots are cleared to null.
            this.savedL0 = vAdData2
            this.savedL1 = vAdData2
            this.label = 2
            if (interactor.triggerAdBreakTrackingEvent(vmapAdBreak, trackingType, impressionTimeout, this) === coroutine_suspended) return coroutine_suspended
          }

        } else {
          val interactor = addon.getFreewheelInteractor()
          val trackingType = TrackingType.ADVERT_ERROR
          val impressionTimeout = addon.impressionTimeout

          // The addon and ad are saved because branch 1 reads them back from these fields after a
          // suspension.
          this.savedL0 = addon
          this.savedL1 = vAdData
          this.label = 1
          if (interactor.triggerAdTrackingEvent(vAdData, trackingType, impressionTimeout, this) === coroutine_suspended) return coroutine_suspended
          // Reached only when tracking completed without suspending; on the suspended path, branch
          // 1 does this instead.
          addon.invalidateAllAdEvents(vAdData)
        }

      }
      1 -> {
        val vAdData = savedL1 as VastAdData
        val trackedAddon = savedL0 as FreewheelAddon
        // A failed tracking call throws here, so invalidateAllAdEvents is skipped for that ad.
        result.getOrThrow()
        trackedAddon.invalidateAllAdEvents(vAdData)

      }
      2 -> result.getOrThrow()
      else  -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }
    return Unit.INSTANCE
  }

}
