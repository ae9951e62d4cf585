/*
 * Declares a flow of metalist results that callers feed through emitError and emitResponse, plus
 * the stream start settings.
 */
package com.sky.core.player.sdk.cdnmetalistservice

import com.sky.core.player.sdk.data.CdnMetalistResponse
import kotlinx.coroutines.flow.Flow

interface CdnMetalistSource {
    val events: Flow<CdnMetalistResult>

    fun setStreamStart(streamStartTimeMs: Long, isLive: Boolean)
    suspend fun emitError(cdnMetalistError: CdnMetalistResult.Error)
    suspend fun emitResponse(cdnMetalistResponse: CdnMetalistResponse)
}
