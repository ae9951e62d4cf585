/*
 * Declares a suspending call that turns a list of content ids into a result holding content or a
 * throwable.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.Content
import com.newrelic.agent.android.instrumentation.Instrumented
import common.result.Result

@Instrumented
interface UpdateTileUseCase {
    suspend fun invoke(params: Params): Result<List<Content>, Throwable>

    @Instrumented
    data class Params(
        val ids: List<Content.Id>,
    )
}
