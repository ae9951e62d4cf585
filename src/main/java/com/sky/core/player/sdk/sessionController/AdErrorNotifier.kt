/*
 * A deferred action that builds an AdErrorNotification when invoked. The notification carries the
 * controller, so each listener's break lookup goes through that same controller's private state.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.AdBreakData
import com.sky.core.player.addon.common.ads.AdData
import com.sky.core.player.addon.common.error.CommonPlayerError

internal class AdErrorNotifier(
    private val impl: SessionControllerImpl,
    private val error: CommonPlayerError,
    private val adData: AdData,
    private val adBreak: AdBreakData,
) : () -> Unit {
    override fun invoke() = impl.forEachAdListener(AdErrorNotification(error, adData, impl, adBreak))
}
