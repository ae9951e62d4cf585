/*
 * Keeps a session-wide readiness flag in a StateFlow that starts false and can only be set to
 * true; collectors get the current value at once.
 */
package com.dortano.feature.bootstrap.repository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class BootstrapStatusRepositoryImpl : BootstrapStatusRepository {
    private val readyState = MutableStateFlow(false)

    override fun observeBootstrapReady(): StateFlow<Boolean> = readyState

    override fun markBootstrapReady() {
        readyState.value = true
    }
}
