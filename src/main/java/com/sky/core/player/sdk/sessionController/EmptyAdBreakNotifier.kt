package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.AdListener

/** Notifies an ad listener that no ad breaks were received. */
object EmptyAdBreakNotifier : (AdListener) -> Unit {
    override fun invoke(it: AdListener) {
        // Sends an empty list so listeners learn that no breaks arrived.
        it.onAdBreakDataReceived(emptyList())
    }
}
