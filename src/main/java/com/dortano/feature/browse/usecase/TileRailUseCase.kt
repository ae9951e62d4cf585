/*
 * Declares a suspending use case that returns nothing and takes a tile id paired with a rail id,
 * both carried in Params.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.RailDefinition
import app.catalog.model.Content
import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.SuspendUseCaseWithParams

@Instrumented
interface TileRailUseCase : SuspendUseCaseWithParams<Unit, TileRailUseCase.Params> {

    data class Params(
        val tileId: Content.Id,
        val railId: RailDefinition.ContentId,
    )

}
