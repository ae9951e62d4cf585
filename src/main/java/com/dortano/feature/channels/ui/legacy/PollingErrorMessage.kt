/*
 * Lazy warning message supplier, logged when a channels result is a failure.
 */
package com.dortano.feature.channels.ui.legacy

internal object PollingErrorMessage : () -> String {
    override fun invoke() = "Error polling channels"
}
