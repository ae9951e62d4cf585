/*
 * Converts a retry LoadState into the SessionState of the same name.
 */
package com.sky.core.player.sdk.common

import app.player.retry.LoadState
import com.sky.core.player.sdk.sessionController.SessionState

fun LoadState.toSessionState(): SessionState {
    // The when has no else, so a new LoadState value fails to compile until it is mapped here.
    return when (this) {
        LoadState.Loading -> SessionState.Loading
        LoadState.Idle -> SessionState.Idle
        LoadState.Reading -> SessionState.Reading
    }
}
