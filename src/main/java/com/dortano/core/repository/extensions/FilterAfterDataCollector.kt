/*
 * Forwards each value downstream except fetcher-origin errors that arrive after a Data value. The
 * shared flag records that Data was seen and is never reset.
 */
package com.dortano.core.repository.extensions

import datastore.DataOrigin
import datastore.DataResult
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

internal class FilterAfterDataCollector<Output, Error>(
    private val sawData: Ref.BooleanRef,
    private val downstream: FlowCollector<DataResult<Output, Error>>,
) : FlowCollector<DataResult<Output, Error>> {
    override suspend fun emit(value: DataResult<Output, Error>) {
        val isData = value is DataResult.Data
        val isError = value is DataResult.Error
        val isFetcherError = value.origin is DataOrigin.Fetcher && isError

        if (isData) {
            sawData.element = true
        }

        // Example: the sequence Error(Fetcher), Data, Error(Fetcher) forwards only the first two
        // values. Data values themselves always pass.
        if (!isFetcherError || !sawData.element) {
            downstream.emit(value)
        }
    }
}
