/*
 * Names four PIN validation states: none, awaiting a result, success or failure.
 */
package app.dralebex

sealed interface PinValidationState {
    data object None : PinValidationState
    data object WaitingForResult : PinValidationState
    data object Success : PinValidationState
    data object Failed : PinValidationState
}
