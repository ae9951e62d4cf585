/*
 * Coroutine body that reports the start of an ad break. It maps adBreak to its VmapAdBreak through
 * the addon and, when one is found, sends a BREAK_START tracking event through the interactor with
 * the addon's impressionTimeout. label is 0 on the first run and 1 after a suspended tracking
 * call; any other value throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sky.core.player.sdk.addon.freewheel

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.metadata.TrackingType

import kotlin.Result
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlinx.coroutines.CoroutineScope

class FreewheelAddonOnAdBreakStarted1(
  val addon: FreewheelAddon,
  val adBreak: AdBreakData,
  continuation: Continuation<in FreewheelAddonOnAdBreakStarted1>
) : SuspendLambda(2, continuation as Continuation<Any?>), Function2<Any?, Any?, Any?> {
  public var label: Int = 0

  /**
   * A new instance holding the same addon and adBreak is returned, so it starts from label 0.
   */
  override fun create(`value`: Any?, completion: Continuation<*>): Continuation<Unit> {
    val i: Continuation<Unit> = FreewheelAddonOnAdBreakStarted1(addon, adBreak,
        completion as Continuation<in FreewheelAddonOnAdBreakStarted1>)
    return i
  }

  override fun invoke(p1: Any?, p2: Any?): Any? {
    return invoke(p1 as CoroutineScope, p2 as Continuation<in Unit>)
  }

  fun invoke(p1: CoroutineScope, p2: Continuation<in Unit>): Any? {
    // Creates the instance and starts it at once with a successful Unit result.
    return (create(p1, p2) as FreewheelAddonOnAdBreakStarted1).invokeSuspend(Result.success(Unit))
  }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
    val coroutine_suspended = COROUTINE_SUSPENDED
    when (this.label) {
      0 -> {
        result.getOrThrow()

        val vmapAdBreak = addon.getVmapAdBreak(adBreak)
        // A null lookup skips tracking, and the body completes with Unit.
        if (vmapAdBreak != null) {
          val interactor = addon.getFreewheelInteractor()
          val trackingType = TrackingType.BREAK_START
          val impressionTimeout = addon.impressionTimeout

          // Example: the call suspends, so COROUTINE_SUSPENDED is returned with label 1; on
          // resume, invokeSuspend enters branch 1.
          this.label = 1
          if(interactor.triggerAdBreakTrackingEvent(vmapAdBreak,
              trackingType, impressionTimeout, this) === coroutine_suspended) {
            return coroutine_suspended
          }
        }
      }
      1 ->  {
        // Throws if the tracking call failed; otherwise Unit is returned.
        result.getOrThrow()
      }
      else  -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
    }
    return Unit.INSTANCE
  }
}
