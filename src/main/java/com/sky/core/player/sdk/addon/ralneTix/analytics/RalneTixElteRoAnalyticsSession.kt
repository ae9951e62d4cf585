/*
 * Declares a session that listens to ad and quartile callbacks and exposes the VMAP ad breaks it
 * still holds.
 */
package com.sky.core.player.sdk.addon.ralneTix.analytics

import com.sky.core.player.addon.common.ads.AdListener
import com.sky.core.player.addon.common.ads.AdQuartileListener
import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak

internal interface RalneTixElteRoAnalyticsSession: AdQuartileListener, AdListener {
    fun shouldClearSession(): Boolean
    fun obtainElteRoAdBreaks(): List<VmapAdBreak>
}
