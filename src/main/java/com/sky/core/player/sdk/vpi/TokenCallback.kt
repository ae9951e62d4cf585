/*
 * Receives a token or a failure, and fetches a token by suspending.
 */
package com.sky.core.player.sdk.vpi

interface TokenCallback {
    fun onToken(token: String): Unit
    fun onFailure(error: Throwable): Unit
    suspend fun fetchToken(): VpiResult
}
