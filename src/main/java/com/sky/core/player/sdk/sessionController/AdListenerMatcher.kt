/*
 * A predicate over ad listeners that returns true when its argument equals the captured listener
 * by ==, which calls equals.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.AdListener

internal class AdListenerMatcher(private val listener: AdListener) : (AdListener) -> Boolean {
    override fun invoke(listener: AdListener): Boolean = matchesListener(listener)

    fun matchesListener(listener: AdListener): Boolean {
        return listener == this.listener
    }
}
