package com.dortano.core.repository.extensions

import datastore.DataResult
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import result.Result

/**
 * Emits only Data and Error values; order is unchanged.
 */
fun <Output, Error> Flow<DataResult<Output, Error>>.filterLoading(): Flow<DataResult<Output, Error>> = flow {
    collect(DataResultFilterLoadingCollector(this))
}

/**
 * Remaps a [DataResult]'s into a [Result] by unwrapping the payload from [DataResult.Data] and [DataResult.Error] into [Result.Success] and [Result.Failure] and ignoring [DataResult.Loading] and [DataResult.NoNewData].
 */
fun <Output, Error> Flow<DataResult<Output, Error>>.toResult(): Flow<Result<Output, Error>> {
    // Loading and NoNewData are dropped here first, so the Result mapping never meets them.
    val loaded = filterLoading()
    return flow {
        loaded.collect(DataResultToResultCollector(this))
    }
}

/**
 * Filters out [DataResult.Error] from [DataOrigin.Fetcher]
 */
fun <Output, Error> Flow<DataResult<Output, Error>>.filterFetcherErrors(): Flow<DataResult<Output, Error>> = flow {
    collect(DataResultFilterFetcherErrorsCollector(this))
}

/**
 * Filters out [DataResult.Error] from [DataOrigin.Fetcher] once a [DataResult.Data] has been seen
 */
fun <Output, Error> Flow<DataResult<Output, Error>>.filterFetcherErrorsAfterData(): Flow<DataResult<Output, Error>> = flow {
    // A fresh flag per collection, so each collector starts filtering fetcher errors only after
    // its own first Data.
    val sawData = Ref.BooleanRef()
    collect(FilterAfterDataCollector(sawData, this))
}
