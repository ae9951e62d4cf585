/*
 * Contract for streaming legacy watch-next data for a Store read request as Result values, and for
 * clearing the cached data.
 */
package com.dortano.legacy.watchnext.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import common.result.Result
import kotlinx.coroutines.flow.Flow
import org.mobilenativefoundation.store.store5.StoreReadRequest
import watch.next.WatchNextLegacy
import watchnext.GetWatchNextLegacyInput

@Instrumented
interface WatchNextLegacyRepository {

    fun observe(request: StoreReadRequest<GetWatchNextLegacyInput>): Flow<Result<WatchNextLegacy, Throwable>>

    suspend fun clearCache()
}
