/*
 * Declares a flow use case that emits actions-menu tiles with render hints for a given page, rail
 * content id and service key.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.ActionsMenuTileWithRenderHint
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.FlowUseCaseWithParams

@Instrumented
internal interface GetRailUseCase3 :
    FlowUseCaseWithParams<ActionsMenuTileWithRenderHint, GetRailUseCase3.Params> {

    /**
     * pageId may be null, but railId and serviceKey are always required.
     */
    @Instrumented
    data class Params(val pageId: ContentItem.Id?, val railId: RailDefinition.ContentId, val serviceKey: String)
}
