/*
 * Declares how a shown actions-menu tooltip is reported for a tile, a rail and an optional page.
 */
package com.dortano.feature.actionsmenu.analytics.handlers.browse

import app.catalog.model.RailDefinition
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface ActionsMenuTooltipHandler {
    suspend fun handle(
        tileId: String,
        railId: RailDefinition.ContentId,
        pageId: String?
    )
}
