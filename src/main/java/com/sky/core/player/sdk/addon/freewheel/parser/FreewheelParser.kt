/*
 * Declares a parser contract that turns a raw VMAP response string and a preferred media type into
 * ad-break and non-linear ad lists.
 */
package com.sky.core.player.sdk.addon.freewheel.parser

import com.sky.core.player.sdk.addon.freewheel.data.VmapAdBreak
import com.sky.core.player.sdk.addon.freewheel.data.VmapNonLinearAdData

interface FreewheelParser {

    fun parseVmap(
        ads: String,
        preferredMediaType: String
    ): Pair<List<VmapAdBreak>, List<VmapNonLinearAdData>>
}
