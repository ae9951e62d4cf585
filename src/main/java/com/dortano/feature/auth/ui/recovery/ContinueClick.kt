/*
 * Recovery event with no fields; as a data object, all references are equal.
 */
package com.dortano.feature.auth.ui.recovery

data object ContinueClick : AccountRecoveryUiEvent
