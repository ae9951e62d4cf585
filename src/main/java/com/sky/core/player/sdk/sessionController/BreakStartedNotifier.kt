/*
 * A deferred action that wraps the break in a BreakStartedNotification and passes it to
 * forEachAdListener.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.AdBreakData

internal class BreakStartedNotifier(
    private val impl: SessionControllerImpl,
    private val adBreak: AdBreakData,
) : () -> Unit {
    override fun invoke() = impl.forEachAdListener(BreakStartedNotification(adBreak))
}
