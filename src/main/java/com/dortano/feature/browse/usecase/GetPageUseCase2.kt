/*
 * Declares the flow use case contract that yields a content item or an error for an id and an
 * optional page.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.ContentItem
import app.catalog.model.RailDefinition
import common.result.Result
import core.usecase.FlowUseCaseWithParams

interface GetPageUseCase : FlowUseCaseWithParams<Result<ContentItem, Throwable>, GetPageUseCase.Params> {
    data class Params(val id: ContentItem.Id, val pageId: RailDefinition.ContentId?)
}
