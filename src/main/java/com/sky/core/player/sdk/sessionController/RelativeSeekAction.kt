/*
 * A deferred seek by an offset from the current playback position. It forwards the forced flag and
 * the optional breaks callback unchanged to the controller's seek.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.AdBreakData

internal class RelativeSeekAction(
    private val impl: SessionControllerImpl,
    private val offset: Long,
    private val forced: Boolean,
    private val onBreaks: ((List<AdBreakData>) -> Unit)?,
) : () -> Unit {
    /**
     * The position is read when the action is invoked, not when it is built; for example, position
     * 30000 with offset -10000 seeks to 20000.
     */
    override fun invoke() = impl.seek(impl.currentPosition + offset, forced, onBreaks)
}
