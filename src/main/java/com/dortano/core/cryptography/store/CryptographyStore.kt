/*
 * Suspending contract for persisting cryptography state: the cipher type version in use, an in-use
 * flag, and a reset.
 */
package com.dortano.core.cryptography.store

import com.dortano.core.cryptography.cipher.type.CipherTypeName

interface CryptographyStore {

    suspend fun reset()

    suspend fun getCipherTypeVersion(): CipherTypeName?

    suspend fun setCipherTypeVersion(cipherTypeVersion: CipherTypeName)

    suspend fun setInUse(inUse: Boolean)

    suspend fun isInUse(): Boolean
}
