/*
 * Holds the restart request in a StateFlow that starts at NotRequired and exposes only its current
 * value.
 */
package com.dortano.core.restart

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class RestartStateHolder : RestartController {
    private val _restartState = MutableStateFlow<RestartController.RestartState>(RestartController.RestartState.NotRequired)
    override val restartState: RestartController.RestartState
        get() = _restartState.value

    override fun requestRestart(immediate: Boolean) {
        // A later request overwrites an earlier one, even Immediate with Deferred.
        _restartState.update { if (immediate) RestartController.RestartState.Immediate else RestartController.RestartState.Deferred }
    }
}
