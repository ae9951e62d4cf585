/*
 * Maps each PlaybackTrigger to a short string code. The public contextCode only delegates to a
 * private when with no else branch, so a new PlaybackTrigger value stops compilation until it is
 * given a code here.
 */
package com.sky.core.player.sdk.log

import com.sky.core.player.sdk.common.PlaybackTrigger

fun contextCode(context: PlaybackTrigger): String {
    return contextCodeOf(context)
}

private fun contextCodeOf(context: PlaybackTrigger): String {
    // All fourteen codes are distinct. For example, BINGE gives "bi" and ERROR_RETRY gives "er".
    return when (context) {
        PlaybackTrigger.BINGE -> "bi"
        PlaybackTrigger.STANDARD -> "st"
        PlaybackTrigger.ASSET_RETRY -> "ar"
        PlaybackTrigger.VPF_RETRY -> "vr"
        PlaybackTrigger.ERROR_RETRY -> "er"
        PlaybackTrigger.AUTOPLAY -> "ap"
        PlaybackTrigger.PRE_FETCH -> "pf"
        PlaybackTrigger.LIVE_PREVIEW -> "lp"
        PlaybackTrigger.IMMERSIVE_HIGHLIGHTS -> "ih"
        PlaybackTrigger.MINI_PLAYER -> "mp"
        PlaybackTrigger.UMV_REFRESH -> "ur"
        PlaybackTrigger.VIEWING_MODES -> "vm"
        PlaybackTrigger.CONTENT_HIGHLIGHT -> "ch"
        // This is the only three-letter code.
        PlaybackTrigger.PREFETCH_CDN_REFRESH -> "pcr"
    }
}
