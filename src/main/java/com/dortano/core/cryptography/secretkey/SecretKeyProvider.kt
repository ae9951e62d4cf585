/*
 * Contract for obtaining the key to use with a cipher type.
 */
package com.dortano.core.cryptography.secretkey

import com.dortano.core.cryptography.cipher.type.CipherType
import java.security.Key

interface SecretKeyProvider {
    suspend fun get(cipherType: CipherType): Key
}
