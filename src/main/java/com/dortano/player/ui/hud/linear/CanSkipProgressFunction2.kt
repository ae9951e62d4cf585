/*
 * Function object that answers whether a skippable event may skip progress by delegating to the
 * presenter's canSkipProgress.
 */
package com.dortano.player.ui.hud.linear

import com.dortano.player.ui.gestures.core.SkippableEvent

internal class CanSkipProgressFunction2(
    private val receiver: LinearHudPresenterImpl,
) : (SkippableEvent) -> Boolean {
    override fun invoke(p0: SkippableEvent): Boolean = receiver.canSkipProgress(p0)
}
