package com.sky.core.player.sdk.bridge.internal.eltero

import com.sky.core.player.addon.common.ads.AdPositionType
import com.sky.core.player.sdk.bridge.api.js.data.CTVNativeLoadData
import com.sky.core.player.sdk.bridge.internal.utils.FormatTypeUtil
import com.sky.core.player.sdk.common.ovp.PlaybackType

/**
 * Checks whether the content is live and carries a live preroll whose ad breaks are all positioned as prerolls.
 */
internal fun CTVNativeLoadData.isElteRo(): Boolean =
    // Live
    PlaybackType.isLive(FormatTypeUtil.getPlaybackType(type)) &&

            // Has a preroll
            custom.elteRo?.any { adBreak ->
                adBreak.ads.isNotEmpty()
            } == true &&

            // All preroll are specified with a preroll positionWithinStream
            custom.elteRo?.all { adBreak ->
                adBreak.positionWithinStream?.type == AdPositionType.PreRoll
            } == true
