package com.dortano.core.cryptography.cipher.type

/**
 * This class exposes a way to get the cipher in use and to override it.
 */
internal interface CipherTypeHandler {

    /**
     * Retrieves the [CipherType] in use, or null if none is stored.
     *
     * @return The [CipherType] in use, or null if none is stored
     */
    suspend fun getCipherType(): CipherType?

    /**
     * Stores a new [CipherType] and overrides the previous one, if existing.
     *
     * @return The new [CipherType]
     */
    suspend fun setNewCipherType(): CipherType
}
