/*
 * Adapts flows of Store read responses into what repositories return: plain or nullable values,
 * Result values, or error side effects, plus conversion of a FetchMode into a StoreReadRequest.
 * Most adapters are Flow objects whose collect wraps the downstream collector in a collector class
 * and collects the upstream with it, so each response is mapped as it passes and nothing is
 * buffered. The toResult functions run the upstream through filterLoading before mapping.
 */
package com.dortano.core.repository.extensions

import common.result.Result
import datastore.FetchMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.onEach
import org.mobilenativefoundation.store.store5.StoreReadRequest
import org.mobilenativefoundation.store.store5.StoreReadResponse
import org.mobilenativefoundation.store.store5.StoreReadResponseOrigin

/**
 * Data values pass through, and anything else, such as loading or errors, becomes orDefault(), so
 * the resulting flow never emits null.
 */
public fun <Output : Any> Flow<StoreReadResponse<Output>>.dataValueOrDefault(
    orDefault: () -> Output,
): Flow<Output> =
    object : Flow<Output> {
        // Each collect subscribes to the upstream again with a new collector, so the returned flow
        // stays cold and keeps no state between collections.
        override suspend fun collect(collector: FlowCollector<Output>) {
            this@dataValueOrDefault.collect(
                DataValueOrDefaultCollector(
                    collector = collector,
                    orDefault = orDefault,
                ),
            )
        }
    }

/**
 * Like dataValueOrDefault, but with null in place of the default, so callers must handle null for
 * loading and error responses.
 */
public fun <Output : Any> Flow<StoreReadResponse<Output>>.dataValueOrNull(): Flow<Output?> =
    object : Flow<Output?> {
        override suspend fun collect(collector: FlowCollector<Output?>) {
            this@dataValueOrNull.collect(
                DataValueOrNullCollector(
                    collector = collector,
                ),
            )
        }
    }

public fun <Output : Any, OutputWithOrigin : Any> Flow<StoreReadResponse<Output>>.dataValueOrNullWithOrigin(
    mapper: (Output, StoreReadResponseOrigin) -> OutputWithOrigin,
): Flow<OutputWithOrigin?> =
    object : Flow<OutputWithOrigin?> {
        override suspend fun collect(collector: FlowCollector<OutputWithOrigin?>) {
            this@dataValueOrNullWithOrigin.collect(
                DataValueOrNullWithOriginCollector(
                    collector = collector,
                    mapper = mapper,
                ),
            )
        }
    }

/**
 * onEach forwards every response unchanged, and onError runs before an error response is forwarded
 * downstream.
 */
public fun <Output : Any> Flow<StoreReadResponse<Output>>.doOnError(
    onError: (Throwable) -> Unit,
): Flow<StoreReadResponse<Output>> =
    onEach { response ->
        if (response is StoreReadResponse.Error) {
            // Message errors carry no throwable, so one is built from the message. doOnError
            // therefore reports both error kinds, while errorOrNull below returns null for a
            // Message error.
            val error = when (response) {
                is StoreReadResponse.Error.Exception -> response.error
                is StoreReadResponse.Error.Message -> Throwable(response.message)
            }
            onError(error)
        }
    }

/**
 * Only Exception errors yield a throwable; Data, loading and Message responses all give null.
 */
public fun <Output : Any> StoreReadResponse<Output>.errorOrNull(): Throwable? =
    (this as? StoreReadResponse.Error.Exception)?.error

// Drops errors whose origin is the fetcher.
public fun <Output : Any> Flow<StoreReadResponse<Output>>.filterFetcherErrors(): Flow<StoreReadResponse<Output>> =
    object : Flow<StoreReadResponse<Output>> {
        override suspend fun collect(collector: FlowCollector<StoreReadResponse<Output>>) {
            this@filterFetcherErrors.collect(
                FilterFetcherErrorsCollector(
                    collector = collector,
                ),
            )
        }
    }

/**
 * Wraps the upstream in FilterLoadingCollector; every toResult variant below applies this before
 * mapping.
 */
public fun <Output : Any> Flow<StoreReadResponse<Output>>.filterLoading(): Flow<StoreReadResponse<Output>> =
    object : Flow<StoreReadResponse<Output>> {
        override suspend fun collect(collector: FlowCollector<StoreReadResponse<Output>>) {
            this@filterLoading.collect(
                FilterLoadingCollector(
                    collector = collector,
                ),
            )
        }
    }

/**
 * The when has no else branch, so a new FetchMode subtype fails to compile here until it is given
 * a StoreReadRequest factory.
 */
public fun <T : Any> FetchMode.toStoreRequest(key: T): StoreReadRequest<T> =
    when (this) {
        is FetchMode.FreshFetch -> StoreReadRequest.fresh(key, fallBackToSourceOfTruth)
        is FetchMode.CachedFetch -> StoreReadRequest.cached(key, refresh)
        is FetchMode.SkippedFetch -> StoreReadRequest.skipMemory(key, isSkipped)
        is FetchMode.FreshWithFallBackFetch -> StoreReadRequest.freshWithFallBackToSourceOfTruth(key)
    }

/**
 * filterLoading is applied once when toResult is called, but no upstream work starts until the
 * returned flow is collected, and each collect starts it anew.
 */
public fun <Output : Any> Flow<StoreReadResponse<Output>>.toResult(): Flow<Result<Output, Throwable>> {
    val flow = filterLoading()
    return object : Flow<Result<Output, Throwable>> {
        override suspend fun collect(collector: FlowCollector<Result<Output, Throwable>>) {
            flow.collect(
                ToResultCollector(
                    collector = collector,
                ),
            )
        }
    }
}

/**
 * Same pipeline, with mapper applied to each Data value; error responses become Failure without
 * calling mapper.
 */
public fun <Output : Any, NewOutput : Any> Flow<StoreReadResponse<Output>>.toResult(
    mapper: (Output) -> NewOutput,
): Flow<Result<NewOutput, Throwable>> {
    val flow = filterLoading()
    return object : Flow<Result<NewOutput, Throwable>> {
        override suspend fun collect(collector: FlowCollector<Result<NewOutput, Throwable>>) {
            flow.collect(
                ToResultMappedCollector(
                    collector = collector,
                    mapper = mapper,
                ),
            )
        }
    }
}

/**
 * NewOutput may be nullable, so mapper can return null, and that is emitted as a Success holding
 * null rather than as a Failure.
 */
public fun <Output : Any, NewOutput : Any?> Flow<StoreReadResponse<Output>>.toResultWithNullableData(
    mapper: (Output) -> NewOutput,
): Flow<Result<NewOutput, Throwable>> {
    val flow = filterLoading()
    return object : Flow<Result<NewOutput, Throwable>> {
        override suspend fun collect(collector: FlowCollector<Result<NewOutput, Throwable>>) {
            flow.collect(
                ToResultNullableDataCollector(
                    collector = collector,
                    mapper = mapper,
                ),
            )
        }
    }
}

/**
 * mapper receives each Data value together with its origin, so the Success tells which source
 * produced the data.
 */
public fun <Output : Any, OutputWithOrigin : Any> Flow<StoreReadResponse<Output>>.toResultWithOrigin(
    mapper: (Output, StoreReadResponseOrigin) -> OutputWithOrigin,
): Flow<Result<OutputWithOrigin, Throwable>> {
    val flow = filterLoading()
    return object : Flow<Result<OutputWithOrigin, Throwable>> {
        override suspend fun collect(collector: FlowCollector<Result<OutputWithOrigin, Throwable>>) {
            flow.collect(
                ToResultWithOriginCollector(
                    collector = collector,
                    mapper = mapper,
                ),
            )
        }
    }
}
