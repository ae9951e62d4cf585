/*
 * A fixed set of journey kinds that a request can be tagged with.
 */
package com.sky.sps.network.header

enum class SpsJourneyContext {
    BINGE,
    STANDARD,
    ASSET_RETRY,
    VPF_RETRY,
    ERROR_RETRY,
    AUTOPLAY,
    PRE_FETCH,
    LIVE_PREVIEW,
    IMMERSIVE_HIGHLIGHTS,
    MINI_PLAYER,
    UMV_REFRESH,
    VIEWING_MODES
}
