/*
 * Lets a caller supply its own string name for each analytics value.
 */
package com.sky.core.player.sdk.bridge.api.container

import com.sky.core.player.sdk.bridge.api.container.data.AnalyticsValue

interface AnalyticsValueNamer {
    fun toAnalyticsName(value: AnalyticsValue): String
}
