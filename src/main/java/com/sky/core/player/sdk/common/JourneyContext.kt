package com.sky.core.player.sdk.common

/**
 * Provides an enum for describing player journey contexts.
 */
enum class JourneyContext {
    /**
     * Constant names may be used in reporting, so keep them stable when renaming.
     */
    BINGE, // binge content source (aka auto play)
    STANDARD, // all other journey contexts
    ASSET_RETRY, // automatic retry after fixing failed asset request
    VPF_RETRY, // automatic retry after fixing failed vpf call
    ERROR_RETRY, // automatic retry following error sequence (but not the first one in the sequence)
    AUTOPLAY, // autoplay
    PRE_FETCH, // playback from pre-fetch cache
    LIVE_PREVIEW, // playback from live preview
    IMMERSIVE_HIGHLIGHTS, // playback of viewing mode output of immersive highlights
    MINI_PLAYER, // playback of event in mini-player
    UMV_REFRESH, // updating playout configuration after UMV
    /**
     * VIEWING_MODES and CONTENT_HIGHLIGHT have no explanatory notes.
     */
    VIEWING_MODES,
    CONTENT_HIGHLIGHT
}
