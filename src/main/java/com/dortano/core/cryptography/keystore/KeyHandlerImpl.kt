/*
 * Deletes a key entry from the Android KeyStore and, for the main key, also resets the
 * cryptography store. A KeyStoreException is logged as a warning and swallowed.
 */
package com.dortano.core.cryptography.keystore

import com.dortano.core.cryptography.store.CryptographyStore
import java.security.KeyStore
import java.security.KeyStoreException
import logging.Log2

private const val TAG = "Cryptography"

class KeyHandlerImpl(
    private val androidKeyStore: KeyStore,
    private val cryptographyStore: CryptographyStore
) : KeyHandler {

    override suspend fun delete(keystoreAlias: String, isMainKey: Boolean) {
        try {
            androidKeyStore.deleteEntry(keystoreAlias)
            // Reset runs only after deleteEntry succeeds, so a failed delete leaves the store
            // untouched.
            isMainKey.takeIf { it }?.run { cryptographyStore.reset() }
        } catch (exception: KeyStoreException) {
            Log2.warn(throwable = exception, tag = TAG) { "Unable to delete $keystoreAlias from Android KeyStore" }
            // Returning skips the success log below.
            return
        }
        Log2.debug(tag = TAG) { "Deleted $keystoreAlias from Android KeyStore" }
    }
}
