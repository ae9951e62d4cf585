/*
 * Callback that receives ElteRo ad breaks as one list.
 */
package com.sky.core.player.sdk.addon.ralneTix.analytics

import app.ads.model.VmapAdBreak

internal interface ElteRoAdBreakListener {
    fun onElteRoAdBreaksReceived(elteRoAdBreaks: List<VmapAdBreak>)
}
