/*
 * Logging hooks for cryptography: errors and warnings with their throwable, and StrongBox
 * availability as one of a fixed set of outcomes, each carrying a readable message.
 */
package com.dortano.core.cryptography

interface CryptographyLogger {
    sealed class StrongBoxAvailability(val message: String) {
        data object Available : StrongBoxAvailability("StrongBox is available")
        data object DeviceNotSupported : StrongBoxAvailability("Device is not supported")
        data object BlackListed : StrongBoxAvailability("Device is blacklisted")
        /**
         * The text embeds the throwable's message, or null if it has none.
         */
        data class ValidationFailed(private val throwable: Throwable) : StrongBoxAvailability("StrongBox validation failed: ${throwable.message}")
    }

    fun logAvailability(availability: StrongBoxAvailability)
    fun logError(message: String, throwable: Throwable)
    fun logWarning(message: String, throwable: Throwable)
}
