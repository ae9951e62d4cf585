package com.galratec.feature.startup.ui

import app.login.AuthSuccess

/**
 * Determines the destination of the user after the startup process is finished.
 */
internal interface StartupDestinationResolver {
    /**
     * Called once startup succeeds; suspends, so call it only from a coroutine.
     */
    suspend fun resolve(bootstrapResult: AuthSuccess, data: BootstrapData): StartupDestination
}
