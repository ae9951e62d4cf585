/*
 * Builds Cipher instances from a CipherType and a key from SecretKeyProvider. Encryption uses the
 * stored cipher type, or sets a new one when none is stored. Decryption works out the type from
 * the IV length and passes the IV back as algorithm parameters.
 */
package com.dortano.core.cryptography.cipher

import com.dortano.core.cryptography.cipher.type.CipherType
import com.dortano.core.cryptography.cipher.type.CipherTypeHandler
import com.dortano.core.cryptography.cipher.type.toAlgorithmParameterSpec
import com.dortano.core.cryptography.cipher.type.toTransformation
import com.dortano.core.cryptography.secretkey.SecretKeyProvider
import error.ErrorException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException

internal class CipherInitImpl(
    private val secretKeyProvider: SecretKeyProvider,
    private val cipherTypeHandler: CipherTypeHandler
) : CipherInit {

    override suspend fun initForEncryption(): Cipher {
        // setNewCipherType runs only when getCipherType returns null.
        val cipherType = getDefaultCipherType() ?: cipherTypeHandler.setNewCipherType()
        val cipher = createCipher(cipherType)
        val key = getSecretKey(cipherType)
        // No parameter spec is given, so the provider generates the IV, and that IV must be kept
        // with the ciphertext for initForDecryption.
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return cipher
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class
    )
    override suspend fun initForDecryption(iv: ByteArray): Cipher {
        val cipherType = resolveCipherType(iv.size)
        val cipher = createCipher(cipherType)
        val key = getSecretKey(cipherType)
        cipher.init(Cipher.DECRYPT_MODE, key, cipherType.toAlgorithmParameterSpec(iv))
        return cipher
    }

    private suspend fun getDefaultCipherType(): CipherType? {
        return cipherTypeHandler.getCipherType()
    }

    private fun createCipher(cipherType: CipherType): Cipher {
        val transformation = cipherType.toTransformation()
        return Cipher.getInstance(transformation)
    }

    /**
     * The first branch whose expectedIvSize matches wins, so GCM is checked before CBC. Any other
     * length throws ErrorException before a Cipher or key is requested.
     */
    private fun resolveCipherType(ivSize: Int): CipherType {
        return when (ivSize) {
            CipherType.AesGcmNoPadding.expectedIvSize -> CipherType.AesGcmNoPadding
            CipherType.AesCbcPck7.expectedIvSize -> CipherType.AesCbcPck7
            else -> throw ErrorException("Encrypted data has an unexpected iv size: $ivSize")
        }
    }

    private suspend fun getSecretKey(cipherType: CipherType): Key {
        return secretKeyProvider.get(cipherType = cipherType)
    }
}
