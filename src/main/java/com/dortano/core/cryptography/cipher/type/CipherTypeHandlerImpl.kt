/*
 * Picks the cipher type from two sources: whether a key exists in the Android key store, and the
 * cipher type name saved in the cryptography store. With no key, getCipherType saves
 * AesGcmNoPadding and returns it. With a key, it maps the stored name to its CipherType and logs
 * the result.
 */
package com.dortano.core.cryptography.cipher.type

import com.dortano.core.cryptography.cipher.type.CipherTypeName.AesCbcPck7
import com.dortano.core.cryptography.cipher.type.CipherTypeName.AesGcmNoPadding
import com.dortano.core.cryptography.store.CryptographyStore
import javax.crypto.SecretKey
import javax.inject.Provider
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.Log2
import app.report.ErrorReport

internal class CipherTypeHandlerImpl(
    private val existingSecretKeyInAndroidKeyStore: Provider<SecretKey>,
    private val cryptographyStore: CryptographyStore,
) : CipherTypeHandler {
    /**
     * Runs each getCipherType call as one step: its key check and any store write finish before
     * the next caller starts.
     */
    private val mutex = Mutex()

    override suspend fun getCipherType(): CipherType? = mutex.withLock {
        if (isKeyMissing()) {
            Log2.e(
                tag = "Cryptography",
                message = { "There is no AndroidKeyStore key. Defaulting CipherType to AesGcmNoPadding until a key is created" },
            )
            // setNewCipherType takes no lock itself, so calling it while holding this
            // non-reentrant mutex does not suspend forever.
            return@withLock setNewCipherType()
        }

        getCipherTypeFromStore().also {
            if (it != null) {
                Log2.e(tag = "Cryptography", message = { "CipherType in use: ${it::class.java.simpleName}" })
            } else {
                Log2.warn(
                    marker = ErrorReport(),
                    tag = "Cryptography",
                    message = { "Stored cipher type is null." },
                )
            }
        }
    }

    override suspend fun setNewCipherType(): CipherType {
        // We always set AesGcmNoPadding to the store.
        val newCipherTypeToSet: CipherTypeName = AesGcmNoPadding

        // We store the new CipherType name in the store.
        cryptographyStore.setCipherTypeVersion(newCipherTypeToSet)

        // We return the new CipherType.
        return CipherType.AesGcmNoPadding
    }

    /**
     * Returns null when the store holds no name.
     */
    private suspend fun getCipherTypeFromStore(): CipherType? =
        cryptographyStore.getCipherTypeVersion()?.toCipherType()

    /**
     * A key counts as missing only when the provider returns null.
     */
    private fun isKeyMissing(): Boolean = existingSecretKeyInAndroidKeyStore.get() == null

    /**
     * The when covers every enum entry, so a new CipherTypeName without a branch fails to compile.
     */
    private fun CipherTypeName.toCipherType(): CipherType =
        when (this) {
            AesCbcPck7 -> CipherType.AesCbcPck7
            AesGcmNoPadding -> CipherType.AesGcmNoPadding
        }
}
