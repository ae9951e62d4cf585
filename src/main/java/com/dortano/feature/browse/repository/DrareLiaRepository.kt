package com.dortano.feature.browse.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.browse.RefreshDrareLiaInput
import kotlinx.coroutines.flow.Flow
import app.catalog.model.DrareLia
import common.result.Result

/**
 * Refresh goes out for new data; the get flow reads what is stored locally.
 */
@Instrumented
interface DrareLiaRepository {

    /**
     * Fetches fresh live details for the given input.
     */
    suspend fun refreshDrareLia(input: RefreshDrareLiaInput): Result<DrareLia, Throwable>

    /**
     * Emits the live details for a specific tile id.
     */
    suspend fun getDrareLia(tileId: String): Flow<DrareLia?>
}
