/*
 * Declares a flow use case that emits an actions-menu tile with a render hint for one rail page,
 * selected by its nested parameters.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.ActionsMenuTileWithRenderHint
import app.catalog.model.Content
import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.FlowUseCaseWithParams

@Instrumented
interface GetRailPageUseCase : FlowUseCaseWithParams<ActionsMenuTileWithRenderHint, GetRailPageUseCase.Params> {

    /**
     * pageId and serviceKey may be null. As a data class, its equality uses all four fields.
     */
    @Instrumented
    data class Params(
        val id: Content.Id,
        val railId: RailDefinition.ContentId,
        val pageId: ContentItem.Id?,
        val serviceKey: String?
    )
}
