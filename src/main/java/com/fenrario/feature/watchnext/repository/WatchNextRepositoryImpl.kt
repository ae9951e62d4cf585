/*
 * Wraps the watch-next store: observeWatchNext turns the store's response stream into values or
 * nulls, and deleteCache empties the store on the main dispatcher.
 */
package com.fenrario.feature.watchnext.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.repository.extensions.dataValueOrNull
import com.dortano.core.repository.extensions.filterLoading
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest
import watchnext3.WatchNextInput
import app.watchnext2.WatchNext
import watchnextrepository.WatchNextRepository

@Instrumented
internal class WatchNextRepositoryImpl(
    private val store: Store<WatchNextInput, WatchNext>,
    private val dispatcherProvider: DispatcherProvider
) : WatchNextRepository {

    override fun observeWatchNext(request: StoreReadRequest<WatchNextInput>): Flow<WatchNext?> {
        // The operators run in order on each response; distinctUntilChanged then drops a value
        // equal to the one before it, such as a cached value followed by an identical fresh one.
        return store
            .stream(request)
            .filterLoading()
            .dataValueOrNull()
            .distinctUntilChanged()
    }

    /**
     * The value returned by clear is passed back to the caller.
     */
    override suspend fun deleteCache() = withContext(dispatcherProvider.main()) {
        store.clear()
    }
}
