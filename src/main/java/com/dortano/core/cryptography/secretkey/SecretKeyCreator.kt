/*
 * Contract for generating a secret key under an alias, with StrongBox backing chosen by the
 * caller.
 */
package com.dortano.core.cryptography.secretkey

import com.dortano.core.cryptography.cipher.type.CipherType
import javax.crypto.SecretKey

interface SecretKeyCreator {
    suspend operator fun invoke(
        isStrongBoxAvailable: Boolean,
        keystoreAlias: String,
        cipherType: CipherType
    ): SecretKey
}
