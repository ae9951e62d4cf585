package com.dortano.feature.auth.ui.recoverycodeinput

import com.dortano.ui.arch.UiEvent2

/**
 * What the user does on the recovery code screen: goes back, edits the code, or submits it.
 */
internal sealed interface RecoveryCodeInputEvent : UiEvent2 {
    data object BackPressed : RecoveryCodeInputEvent

    data class RecoveryCodeChanged(val recoveryCode: String) : RecoveryCodeInputEvent

    data class ContinueClick(val recoveryCode: String) : RecoveryCodeInputEvent
}
