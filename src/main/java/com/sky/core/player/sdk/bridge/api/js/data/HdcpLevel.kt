package com.sky.core.player.sdk.bridge.api.js.data

import com.sky.core.player.sdk.bridge.api.js.JsApi

/**
 * Represents the HDCP protection level.
 */
@JsApi
enum class HdcpLevel {
    /**
     * Declaration order gives each level its ordinal, so reordering changes ordinal-based
     * comparisons.
     */
    Unknown,
    NoSupport,
    Disconnected,
    V1,
    V2,
    V2_1,
    V2_2,
    V2_3
}
