/*
 * Encrypts and decrypts byte arrays on the default dispatcher with ciphers from the provider,
 * packing output as one IV-length byte, the IV, then the ciphertext, and turning any exception
 * into a logged Failure.
 */
package com.dortano.core.cryptography

import com.dortano.core.coroutines.DispatcherProvider
import com.dortano.core.cryptography.cipher.CipherProvider
import result.Result
import java.io.ByteArrayOutputStream
import javax.crypto.Cipher
import kotlin.math.min
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

internal class AndroidKeyStoreEncryptionService(
    private val dispatcherProvider: DispatcherProvider,
    private val cipherProvider: CipherProvider,
    private val cryptographyLogger: CryptographyLogger,
) : EncryptionService {

    private fun Cipher.updateInChunks(input: ByteArray, chunkSize: Int = 16000): ByteArray {
        val outputStream = ByteArrayOutputStream()

        var startPosition = 0
        while (startPosition < input.size) {
            val length = min(chunkSize, input.size - startPosition)
            // update may return null when it buffers the chunk without producing output yet, so
            // only non-null pieces are written.
            update(input, startPosition, length)?.let {
                outputStream.write(it)
            }
            startPosition += length
        }
        outputStream.write(doFinal())

        return outputStream.toByteArray()
    }

    override suspend fun encrypt(input: ByteArray): Result<ByteArray, CryptographyException> = withContext(dispatcherProvider.default()) {
        return@withContext try {
            val cipher = cipherProvider.getForEncryption()
            val iv = cipher.iv
            // Inputs over 16000 bytes are fed in chunks, e.g. 40000 bytes as 16000, 16000 and 8000
            // before doFinal.
            val encrypted = if (input.size > 16000) {
                cipher.updateInChunks(input)
            } else {
                cipher.doFinal(input)
            }
            Result.Success(byteArrayOf(iv.size.toByte()) + iv + encrypted)
        } catch (throwable: Exception) {
            // The catch also traps cancellation, so this rethrows it when the coroutine was
            // cancelled instead of returning Failure.
            currentCoroutineContext().ensureActive()
            cryptographyLogger.logError("Failed to encrypt", throwable)
            Result.Failure(CryptographyException("Failed to encrypt", throwable))
        }
    }

    override suspend fun decrypt(input: ByteArray): Result<ByteArray, CryptographyException> = withContext(dispatcherProvider.default()) {
        return@withContext try {
            // ivSize is the index just past the IV: a first byte of 12 gives 13, so the IV is
            // bytes 1 to 12; empty input throws here and yields Failure.
            val ivSize = input[0] + 1
            val iv = input.copyOfRange(1, ivSize)
            val encrypted = input.copyOfRange(ivSize, input.size)
            val cipher = cipherProvider.getForDecryption(iv)
            Result.Success(cipher.doFinal(encrypted))
        } catch (throwable: Exception) {
            currentCoroutineContext().ensureActive()
            cryptographyLogger.logError("Failed to decrypt", throwable)
            Result.Failure(CryptographyException("Failed to decrypt", throwable))
        }
    }
}
