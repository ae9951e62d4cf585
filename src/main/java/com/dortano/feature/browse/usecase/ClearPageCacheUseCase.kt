package com.dortano.feature.browse.usecase

import app.catalog.model.ContentItem
import core.usecase.SuspendUseCaseWithParams

/**
 * Clears the cache of the page identified by the input param ([Params]).
 */
interface ClearPageCacheUseCase : SuspendUseCaseWithParams<Unit, ClearPageCacheUseCase.Params> {

    /**
     * Identifies the page whose cache is cleared.
     */
    data class Params(val id: ContentItem.Id)

}
