/*
 * Groups the handlers for setting, overriding or cancelling a PIN.
 */
package app.player3

open class PinCallbacks(
    val onPinSet: (pin: String, submit: Boolean) -> Unit,
     val onOverridePin: () -> Unit,
     val onPinCancelled: () -> Unit,
)
