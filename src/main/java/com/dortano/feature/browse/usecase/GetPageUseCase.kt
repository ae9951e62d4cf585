/*
 * Declares a suspending page lookup by id whose Result may itself be null.
 */
package com.dortano.feature.browse.usecase

import app.catalog.model.ContentItem
import com.newrelic.agent.android.instrumentation.Instrumented
import common.result.Result

@Instrumented
internal interface GetPageUseCase {
    suspend fun getPage(id: String): Result<ContentItem, Throwable>?
}
