/*
 * Declares a suspending use case that takes Params, an asset id and an optional page id, and
 * returns a RailDefinition or a Throwable failure.
 */
package com.dortano.feature.browse.usecase

import catalog.Page
import app.catalog.model.RailDefinition
import common.result.Result
import core.usecase.SuspendUseCaseWithParams

/**
 * Gets refreshed railDefinition for the given asset id.
 */
interface RefreshTile : SuspendUseCaseWithParams<Result<RailDefinition, Throwable>, RefreshTile.Params> {

    data class Params(
        val id: RailDefinition.ContentId,
        val pageId: Page.Id?
    )
}
