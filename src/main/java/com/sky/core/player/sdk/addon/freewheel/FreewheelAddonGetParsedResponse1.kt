/*
 * Holds the paused state of FreewheelAddon.getParsedResponse. invokeSuspend forwards the Result to
 * resumeParsedResponse, which saves it in result, marks label and calls getParsedResponse again,
 * passing null and itself. savedL0 is declared here, but this class never reads or writes it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.sky.core.player.sdk.addon.freewheel

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class FreewheelAddonGetParsedResponse1(val addon: FreewheelAddon, continuation: Continuation<in FreewheelAddonGetParsedResponse1>)
    : ContinuationImpl(continuation as Continuation<Any?>) {
  public var savedL0: Any? = null

  public var label: Int = 0

  public var result: Any? = null

  private fun resumeParsedResponse(result: Result<Any?>): Any? {
    this.result = result

    // The sign bit tells getParsedResponse that it is resumed with this continuation
    this.label = this.label or (Integer.MIN_VALUE)
    return addon.getParsedResponse(null, this@FreewheelAddonGetParsedResponse1)
  }

  public override fun invokeSuspend(`$result`: Result<Any?>): Any? {
    return resumeParsedResponse(`$result`)

  }
}
