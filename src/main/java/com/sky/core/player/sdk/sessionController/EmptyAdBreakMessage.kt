/*
 * Builds, when invoked, the log text naming an empty ad break's identifier; AdBreakReporter passes
 * it lazily to CvLog.d.
 */
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.addon.common.ads.AdBreakData

class EmptyAdBreakMessage(private val data: AdBreakData) : () -> String? {
    override fun invoke(): String? =
        "reporting empty live preroll ad break with id ${data.identifier}"
}
