package com.sky.core.player.sdk.bridge.api.container.data

/**
 * Enum class that is for Bridge users to get the name used for analytics values
 */
enum class AnalyticsValue {
    DisplayResolution,
    ErrorMessage,
    UserId,
    AssetId
}
