package com.dortano.core.cryptography

import result.Result

/**
 * Encrypts and decrypts byte blocks with the app's keystore-held key. Failures come back as
 * [Result.Failure] holding a [CryptographyException] instead of being thrown.
 */
interface EncryptionService {
    suspend fun encrypt(input: ByteArray): Result<ByteArray, CryptographyException>

    suspend fun decrypt(input: ByteArray): Result<ByteArray, CryptographyException>
}
