/*
 * Contract reporting whether StrongBox can back a key for a cipher type.
 */
package com.dortano.core.cryptography.secretkey

import com.dortano.core.cryptography.cipher.type.CipherType

interface StrongBoxAvailabilityChecker {
    suspend fun isStrongBoxAvailable(cipherType: CipherType): Boolean
}
