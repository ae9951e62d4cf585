package com.sky.core.player.sdk.vpi

/**
 * Outcome of a token fetch: either a token or the failure that prevented it.
 */
sealed class VpiResult {

    data class Success(val token: String) : VpiResult()
    data class Error(val error: VideoPlatformIntegrationException) : VpiResult()
}
