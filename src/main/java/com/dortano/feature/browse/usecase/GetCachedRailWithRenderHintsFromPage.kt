/*
 * Declares a flow use case that, given a rail id and a page id, emits either a rail with its
 * render hint or a throwable failure.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import app.catalog.model.RailWithRenderHint
import common.result.Result
import core.usecase.FlowUseCaseWithParams

interface GetCachedRailWithRenderHintsFromPage : FlowUseCaseWithParams<Result<RailWithRenderHint, Throwable>, GetCachedRailWithRenderHintsFromPage.Params> {
    data class Params(
        val railId: RailDefinition.ContentId,
        val pageId: ContentItem.Id,
    )
}
