package com.sky.core.player.sdk.vpi

/**
 * Implementations report failures as TokenResponse.Error rather than by throwing.
 */
interface VpiAuthenticationHandler {
    /**
     * Fetches the OTT token for the VPI library.
     */
    suspend fun fetchToken(): TokenResponse
}
