/*
 * Maps each AnalyticsValue case to the attribute name analytics uses for it.
 */
package com.fenrario.dortano.analytics

import com.sky.core.player.sdk.bridge.api.container.AnalyticsValueNamer
import com.sky.core.player.sdk.bridge.api.container.data.AnalyticsValue

class AnalyticsValueNamerImpl: AnalyticsValueNamer {
    /**
     * With no else branch, adding an AnalyticsValue case stops compilation until it is mapped
     * here.
     */
    override fun toAnalyticsName(value: AnalyticsValue): String = when (value) {
        AnalyticsValue.AssetId -> "assetId"
        AnalyticsValue.UserId -> "userId"
        AnalyticsValue.ErrorMessage -> "message"
        AnalyticsValue.DisplayResolution -> "displayResolution"
    }
}
