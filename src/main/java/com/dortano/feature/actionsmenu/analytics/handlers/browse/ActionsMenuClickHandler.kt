/*
 * Declares how a click on a tile's more-options menu is reported, given ids, positions and the
 * source screen, where pageId may be null.
 */
package com.dortano.feature.actionsmenu.analytics.handlers.browse

import app.catalog.model.RailDefinition
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.actionsmenu.analytics.SourceScreen

@Instrumented
interface ActionsMenuClickHandler {
    suspend fun invoke(
        tileId: String,
        railId: RailDefinition.ContentId,
        pageId: String?,
        tilePosition: Int,
        collectionPosition: Int,
        sourceScreen: SourceScreen
    )
}
