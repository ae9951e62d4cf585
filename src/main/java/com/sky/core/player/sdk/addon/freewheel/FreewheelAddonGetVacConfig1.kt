/*
 * Paused state of FreewheelAddon.getVacConfig. Each resume stores the Result, sets the sign bit of
 * label and calls getVacConfig again with three nulls, false and this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sky.core.player.sdk.addon.freewheel

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class FreewheelAddonGetVacConfig1(val addon: FreewheelAddon, continuation: Continuation<in FreewheelAddonGetVacConfig1>) :
    ContinuationImpl(continuation as Continuation<Any?>) {
  public var savedL0: Any? = null

  public var label: Int = 0

  public var result: Any? = null

  private fun resumeVacConfig(result: Result<Any?>): Any? {
    // The Result object itself is assigned, so a failure is stored as well, not thrown.
    this.result = result

    // The sign bit tells getVacConfig that it is resumed with this continuation
    this.label = this.label or (Integer.MIN_VALUE)
    return addon.getVacConfig(null, null, null, false, this@FreewheelAddonGetVacConfig1)
  }

  public override fun invokeSuspend(`$result`: Result<Any?>): Any? {
    return resumeVacConfig(`$result`)

  }
}
