/*
 * Sealed, so its implementations, such as ContinueClick, must share this package and module.
 */
package com.dortano.feature.auth.ui.recovery

import com.dortano.ui.arch.UiEvent

sealed interface AccountRecoveryUiEvent : UiEvent
