/*
 * Bundles PIN callbacks with a flag for showing an error.
 */
package app.pin

import app.player3.PinCallbacks

data class PinData(
    val showError: Boolean,
    val callback: PinCallbacks,
)
