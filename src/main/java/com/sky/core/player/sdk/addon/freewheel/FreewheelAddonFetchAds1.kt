/*
 * Keeps the suspended state of FreewheelAddon.fetchAds between resumptions. Each resume stores the
 * outcome, flags label and calls fetchAds again with this object as its continuation. The state
 * carried across that call is label, result, savedL0 and savedL1.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sky.core.player.sdk.addon.freewheel

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class FreewheelAddonFetchAds1(val addon: FreewheelAddon, continuation: Continuation<in FreewheelAddonFetchAds1>) :
    ContinuationImpl(continuation as Continuation<Any?>) {
  public var savedL0: Any? = null

  public var savedL1: Any? = null

  /**
   * OR-ing in Integer.MIN_VALUE keeps the low bits, so label 1 becomes -2147483647.
   */
  public var label: Int = 0

  public var result: Any? = null

  private fun resumeFetchAds(result: Result<Any?>): Any? {
    this.result = result

    // The sign bit tells fetchAds that it is resumed with this continuation
    this.label = this.label or (Integer.MIN_VALUE)
    return addon.fetchAds(null, null, null, null, null, false, this@FreewheelAddonFetchAds1)
  }

  public override fun invokeSuspend(`$result`: Result<Any?>): Any? {
    return resumeFetchAds(`$result`)

  }
}
