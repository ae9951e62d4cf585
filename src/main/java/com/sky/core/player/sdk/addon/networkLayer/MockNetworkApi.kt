/*
 * A test double for NetworkApi that records each request and returns whatever outcome its mutable
 * properties set.
 */
package com.sky.core.player.sdk.addon.networkLayer

import okhttp3.Headers.Companion.headersOf

class MockNetworkApi : NetworkApi {
    val callList = mutableListOf<Request>()

    var callResultFailure: (Request) -> NetworkApiException? = { null }
    var callShouldSucceed = "{ message: Success! }"
    var callShouldSucceedWithStatusCode: Int = 200
    var callShouldError: (Request) -> NetworkApiException? = { null }

    override suspend fun call(request: Request): Result<NetworkCallResult> {
        callList.add(request)

        // This check runs first. A non-null error here is thrown rather than returned, after the
        // request has been recorded.
        callShouldError(request)?.let { throw it }

        // If both hooks return null, the call succeeds with the configured body and status code
        // and empty headers.
        callResultFailure(request)?.let {
            return Result.failure(it)
        }

        return Result.success(
            NetworkCallResult(
                httpResponseCode = callShouldSucceedWithStatusCode,
                response = callShouldSucceed,
                headers = headersOf().toMap(),
            ),
        )
    }
}
