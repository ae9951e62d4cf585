package com.dortano.feature.browse.usecase

import app.catalog.model.Content
import com.newrelic.agent.android.instrumentation.Instrumented
import common.result.Result
import core.usecase.SuspendUseCaseWithParams

/**
 * Failures are returned as a Result carrying a Throwable rather than thrown to the caller.
 */
@Instrumented
public interface GetItemUseCase : SuspendUseCaseWithParams<Result<Content, Throwable>?, GetItemUseCase.Params> {
    /**
     * Params for getting the content.
     *
     * @property id id of the content.
     */
    public data class Params(val id: Content.Id)
}
