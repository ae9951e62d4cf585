/*
 * Runs the key store migration at app startup, blocking the calling thread until it finishes, but
 * only when the provider reports a secret key in the Android key store.
 */
package com.dortano.core.cryptography

import javax.crypto.SecretKey
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import app.startup.Initializer

class CipherMigrationAppInitializer(
    private val existingSecretKeyInAndroidKeyStore: Provider<SecretKey?>,
    private val delegate: KeyStoreMigration,
) : Initializer {

    private fun hasExistingSecretKey() = existingSecretKeyInAndroidKeyStore.get() != null

    override fun initialize() {
        if (hasExistingSecretKey()) {
            return runBlocking {
                delegate.migrate()
            }
        }
    }
}
