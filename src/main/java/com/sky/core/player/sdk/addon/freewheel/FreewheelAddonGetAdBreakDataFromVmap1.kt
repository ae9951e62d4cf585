/*
 * Carries the suspended state of FreewheelAddon.getAdBreakDataFromVmap. On resume, invokeSuspend
 * records the Result, sets the sign bit of label and calls getAdBreakDataFromVmap again with a
 * null first argument and this object. Only label, result and savedL0 are held here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sky.core.player.sdk.addon.freewheel

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class FreewheelAddonGetAdBreakDataFromVmap1(val addon: FreewheelAddon,
    continuation: Continuation<in FreewheelAddonGetAdBreakDataFromVmap1>) : ContinuationImpl(continuation as Continuation<Any?>) {
  public var savedL0: Any? = null

  public var label: Int = 0

  public var result: Any? = null

  private fun resumeAdBreakDataFromVmap(result: Result<Any?>): Any? {
    // The whole Result is kept, so a failure is stored here rather than thrown.
    this.result = result

    // The sign bit tells getAdBreakDataFromVmap that it is resumed with this continuation
    this.label = this.label or (Integer.MIN_VALUE)
    return addon.getAdBreakDataFromVmap(null, this@FreewheelAddonGetAdBreakDataFromVmap1)
  }

  public override fun invokeSuspend(`$result`: Result<Any?>): Any? {
    return resumeAdBreakDataFromVmap(`$result`)

  }
}
