/*
 * Reads a Compose enter/exit transition: at rest and fully shown, or still before entering.
 */
package com.dortano.feature.browse.ui

import androidx.compose.animation.EnterExitState
import androidx.compose.animation.core.Transition

internal fun Transition<EnterExitState>.isSettledVisible(): Boolean {
    return !isRunning && currentState == EnterExitState.Visible
}

internal fun Transition<EnterExitState>.isPreEnter(): Boolean {
    return currentState == EnterExitState.PreEnter
}
