package com.dortano.player.sdk.configuration

import com.sky.core.player.sdk.data.Configuration

/**
 * Provides Core Video configuration required for the Player SDK
 */
interface CoreVideoConfigurationProvider {

    /**
     * Suspends because it gathers remote config and client information.
     */
    suspend fun getConfiguration(): Configuration
}
