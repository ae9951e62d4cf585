/*
 * Exposes the current restart need and lets callers request one.
 */
package com.dortano.core.restart

interface RestartController {
    enum class RestartState { NotRequired, Immediate, Deferred }

    val restartState: RestartState

    fun requestRestart(immediate: Boolean)
}
