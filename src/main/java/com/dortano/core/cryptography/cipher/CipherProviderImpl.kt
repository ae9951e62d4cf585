/*
 * Wraps CipherInit with one retry for encryption. On a failure it logs a warning, deletes the main
 * keystore key and tries once more. Decryption goes straight through, with no retry and no key
 * deletion.
 */
package com.dortano.core.cryptography.cipher

import com.dortano.core.cryptography.CryptographyLogger
import com.dortano.core.cryptography.keystore.KeyHandler
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

internal class CipherProviderImpl(
    private val keyHandler: KeyHandler,
    private val cipherInit: CipherInit,
    private val cryptographyLogger: CryptographyLogger
) : CipherProvider {

    override suspend fun getForEncryption(): Cipher {
        // Starting at 1 allows two attempts in total: the first, then one more after the key is
        // deleted.
        return getForEncryptionWithFallback(1)
    }

    private suspend fun getForEncryptionWithFallback(triesRemaining: Int): Cipher {
        return try {
            cipherInit.initForEncryption()
        } catch (e: Exception) {
            // If the coroutine was cancelled, this throws CancellationException, so a cancelled
            // call never deletes the key or retries.
            currentCoroutineContext().ensureActive()

            if (triesRemaining > 0) {
                cryptographyLogger.logWarning(message = "Unable to init Cipher for Encryption", throwable = e)

                // Drop the stored key so the next attempt starts with a fresh one
                keyHandler.delete(keystoreAlias = "GstEncryptedVault", isMainKey = true)

                getForEncryptionWithFallback(triesRemaining - 1)
            } else {
                // With no tries left, the second failure propagates unchanged.
                throw e
            }
        }
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class
    )
    override suspend fun getForDecryption(iv: ByteArray): Cipher {
        return cipherInit.initForDecryption(iv)
    }
}
