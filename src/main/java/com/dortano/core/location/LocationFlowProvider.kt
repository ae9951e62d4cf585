package com.dortano.core.location

import common.result.Result
import kotlinx.coroutines.flow.Flow

/**
 * Provides location info from a stream which will update as necessary
 */
public fun interface LocationFlowProvider {
    /**
     * Each call returns a new flow; collectors receive every update the stream emits, wrapped as
     * success or failure.
     */
    public operator fun invoke(): Flow<Result<GeoLocation, Throwable>>
}
