/*
 * Declares a Retrofit endpoint that posts a preauthorised consolidated stream-start request to the
 * concurrency service and returns its response.
 */
package com.sky.sps.network.service

import com.sky.sps.network.models.PreauthorizedConsolidatedStreamStartRequest
import com.sky.sps.network.models.PreauthorizedConsolidatedStreamStartResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ConcurrencyManagerService {
    @POST("/concurrency/streaming/preauthorised")
    @Headers(
        "Content-Type: application/vnd.preauth-stream.v1+json",
        "Accept: application/vnd.preauth-stream.v1+json"
    )
    /**
     * Nothing is sent until the returned Call is executed or enqueued, and both headers pin the
     * versioned media type.
     */
    fun preauthorizedConsolidatedStreamStart(@Body request: PreauthorizedConsolidatedStreamStartRequest?): Call<PreauthorizedConsolidatedStreamStartResponse?>
}
