/*
 * Loads legacy watch-next data through a Store whose fetcher calls fetchUpsell on the remote
 * service and converts the response with mapResult. observe streams the Store for a request as
 * Result values, and clearCache empties the Store.
 */
package com.dortano.legacy.watchnext.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import common.result.Result
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.repository.extensions.toResult
import com.dortano.core.repository.extensions.toStoreResponse
import api.watchnext.UpsellService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext
import app.apiresult.transform
import app.apiresult.Result as NetworkResult
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import org.mobilenativefoundation.store.store5.StoreReadRequest
import watch.next.WatchNextLegacy
import watchnext.GetWatchNextLegacyInput
import watchnext.mapping.mapToWatchNext
import watchnext2.WatchNextResponse

@Instrumented
class WatchNextLegacyRepositoryImpl(
    scope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider,
    private val getWatchNextRemoteDataSource: UpsellService,
) : WatchNextLegacyRepository {

    /**
     * The Store is keyed by the input, built once per repository and runs in the injected scope.
     * Segments go to the service only when isNotNullOrEmpty holds; otherwise takeIf yields null.
     */
    private val store: Store<GetWatchNextLegacyInput, WatchNextLegacy> = StoreBuilder.from(
        Fetcher.ofResult { input: GetWatchNextLegacyInput ->
            getWatchNextRemoteDataSource
                .fetchUpsell(
                    providerSeriesId = input.providerSeriesId,
                    contentSegments = input.discoverySegments
                        .takeIf { segments -> segments.isNotNullOrEmpty() },
                )
                .transform { result -> mapResult(input, result) }
                .toStoreResponse()
        }
    )
        .scope(scope)
        .build()

    /**
     * Turns a network success into the mapped model and reports a mapping failure as
     * unknownFailure carrying the mapping error. Network failures pass through unchanged.
     */
    private fun mapResult(
        input: GetWatchNextLegacyInput,
        result: NetworkResult<WatchNextResponse, Throwable>
    ): NetworkResult<WatchNextLegacy, Throwable> {
        return when (result) {
            is NetworkResult.Success -> when (val map = result.value.mapToWatchNext(input)) {
                is Result.Success -> NetworkResult.apiSuccess(map.value)
                is Result.Failure -> NetworkResult.unknownFailure(map.error)
            }

            is NetworkResult.Failure -> result
        }
    }

    override fun observe(
        request: StoreReadRequest<GetWatchNextLegacyInput>
    ): Flow<Result<WatchNextLegacy, Throwable>> {
        // distinctUntilChanged drops a result equal to the one just emitted, so collectors see no
        // repeated consecutive values.
        return store.stream(request)
            .toResult()
            .distinctUntilChanged()
    }

    override suspend fun clearCache() {
        // The Store is cleared on the dispatcher from dispatcherProvider.main(), whatever context
        // the caller suspends in.
        withContext(dispatcherProvider.main()) {
            store.clear()
        }
    }
}
