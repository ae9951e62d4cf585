package com.sky.sps.api.common

/**
 * Attempt with provided PIN.
 */
data class UseProvidedPin(val pin: String) : SpsPinMode() {
    // Masked form of the PIN, so toString never reveals it
    private val maskedPin: String by lazy { "*".repeat(n = pin.length) }
    /**
     * Data class toString would print the raw PIN; this override keeps only its length visible.
     */
    override fun toString(): String = "UseProvidedPin($maskedPin)"
}
