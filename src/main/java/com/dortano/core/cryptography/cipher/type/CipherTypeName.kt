package com.dortano.core.cryptography.cipher.type

/**
 * Provides an enum that represents the different [CipherType] available, and converts from the
 * stored value to the enum.
 */
enum class CipherTypeName(private val value: String) {
    /**
     * These strings are what the store persists, so renaming one makes saved values unreadable.
     */
    AesCbcPck7("AesCbcPck7"),
    AesGcmNoPadding("AesGcmNoPadding");

    companion object {
        /**
         * Returns null for any unknown string, including an empty one.
         */
        fun fromValue(value: String): CipherTypeName? = entries
            .firstOrNull { it.value == value }
    }
}
