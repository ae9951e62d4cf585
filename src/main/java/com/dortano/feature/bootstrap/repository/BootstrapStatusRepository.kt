package com.dortano.feature.bootstrap.repository

import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the bootstrap resources readiness state for the current session.
 */
interface BootstrapStatusRepository {
    fun observeBootstrapReady(): StateFlow<Boolean>

    /**
     * Moves readiness to true; nothing here moves it back.
     */
    fun markBootstrapReady()
}
