/*
 * The result of a token fetch: either an untyped token or an untyped error.
 */
package com.sky.core.player.sdk.vpi

sealed class TokenResponse {
    data class Success(val token: Any?) : TokenResponse()
    data class Error(val error: Any?) : TokenResponse()
}
