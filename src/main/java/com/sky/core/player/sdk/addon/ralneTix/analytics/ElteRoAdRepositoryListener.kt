/*
 * Lambda-implementable listener handed a list of VMAP ad breaks.
 */
package com.sky.core.player.sdk.addon.ralneTix.analytics

import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak

fun interface ElteRoAdRepositoryListener {
    fun onElteRoVmapAdBreaksReceived(elteRoAdBreaks: List<VmapAdBreak>)
}
