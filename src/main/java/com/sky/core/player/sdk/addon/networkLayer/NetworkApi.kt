/*
 * Declares a suspending network call that reports success or failure through Result, plus shared
 * HTTP status and header-name constants.
 */
package com.sky.core.player.sdk.addon.networkLayer

interface NetworkApi {

    suspend fun call(request: Request): Result<NetworkCallResult>

    companion object {
        internal const val HTTP_STATUS_CODE_NO_CONTENT = 204
        internal const val HTTP_STATUS_CODE_SUCCESS = 200
        internal const val HTTP_NO_CONTENT_MESSAGE = "204 No content"
        internal const val USER_AGENT = "User-Agent"
    }
}
