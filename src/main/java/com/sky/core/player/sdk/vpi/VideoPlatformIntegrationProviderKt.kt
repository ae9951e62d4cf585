/*
 * Returns the fetched token, or null when there is no handler or the fetch reports an error.
 */
package com.sky.core.player.sdk.vpi

suspend fun VideoPlatformIntegrationProvider.getOttToken(): Any? {
    val response = authenticationHandler()?.fetchToken() ?: return null
    return when (response) {
        is TokenResponse.Success -> response.token
        is TokenResponse.Error -> null
    }
}
