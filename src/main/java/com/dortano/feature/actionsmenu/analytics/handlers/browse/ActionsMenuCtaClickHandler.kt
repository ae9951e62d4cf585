/*
 * Declares how an actions-menu call-to-action click is reported. It carries the CTA kind, tile,
 * rail and optional page ids, positions and source screen, plus the types used and a style map
 * string.
 */
package com.dortano.feature.actionsmenu.analytics.handlers.browse

import app.catalog.model.RailDefinition
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.actionsmenu.analytics.CtaType
import com.dortano.feature.actionsmenu.analytics.SourceScreen

@Instrumented
interface ActionsMenuCtaClickHandler {
    suspend fun handle(
        ctaType: CtaType,
        tileId: String,
        railId: RailDefinition.ContentId,
        pageId: String?,
        tilePosition: Int,
        railPosition: Int,
        sourceScreen: SourceScreen,
        typesUsed: List<String>,
        styleMap: String
    )
}
