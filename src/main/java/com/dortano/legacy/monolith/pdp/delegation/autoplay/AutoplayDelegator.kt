/*
 * Contract for starting an autoplay countdown with a suspending end action, and for cancelling it.
 */
package com.dortano.legacy.monolith.pdp.delegation.autoplay

interface AutoplayDelegator {
    fun startTimer(onEndAction: suspend () -> Unit)
    fun cancel()
}
