/*
 * Plain enum of playback trigger constants, carrying no fields or behavior of its own.
 */
package com.sky.core.player.sdk.common

enum class PlaybackTrigger {
    BINGE, STANDARD, ASSET_RETRY, VPF_RETRY, ERROR_RETRY, AUTOPLAY, PRE_FETCH, LIVE_PREVIEW, IMMERSIVE_HIGHLIGHTS,
    MINI_PLAYER, UMV_REFRESH, VIEWING_MODES, CONTENT_HIGHLIGHT, PREFETCH_CDN_REFRESH
}
