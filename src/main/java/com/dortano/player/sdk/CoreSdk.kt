package com.dortano.player.sdk

import com.sky.core.player.sdk.core.PlayerDependencies
import app.player.session.PlayerSessionManager

/**
 * Session manager that must be registered before use.
 */
internal interface CoreSdk : PlayerSessionManager {

    /**
     * Registers the Core SDK; returns null when the registration fails.
     */
    suspend fun register(): PlayerDependencies?
}
