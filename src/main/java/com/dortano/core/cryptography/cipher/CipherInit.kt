/*
 * Declares how a javax.crypto Cipher is obtained, ready to encrypt or ready to decrypt.
 */
package com.dortano.core.cryptography.cipher

import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException

internal interface CipherInit {
    suspend fun initForEncryption(): Cipher

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class
    )
    /**
     * The IV is the one that was stored with the encrypted data, and its length alone selects the
     * cipher type in CipherInitImpl.
     */
    suspend fun initForDecryption(iv: ByteArray): Cipher
}
