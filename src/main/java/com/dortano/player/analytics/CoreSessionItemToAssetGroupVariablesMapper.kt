/*
 * Contract for turning a possibly null session item into analytics asset-group variables, which
 * may also be null.
 */
package com.dortano.player.analytics

import app.analytics3.AnalyticsAssetGroupVariables
import com.dortano.player.legacy.model.session.CoreSessionItem

interface CoreSessionItemToAssetGroupVariablesMapper {
    suspend fun map(
        coreSessionItem: CoreSessionItem?,
    ): AnalyticsAssetGroupVariables?
}
