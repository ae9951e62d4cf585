/*
 * Another recovery event with no fields, told apart from ContinueClick only by its type.
 */
package com.dortano.feature.auth.ui.recovery

data object GotIt : AccountRecoveryUiEvent
