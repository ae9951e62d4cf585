/*
 * Returns the key already in the Android KeyStore if the injected provider yields one. Otherwise
 * it asks the checker about StrongBox support for the cipher type and creates a key under a fixed
 * alias.
 */
package com.dortano.core.cryptography.secretkey

import com.dortano.core.cryptography.cipher.type.CipherType
import java.security.Key
import javax.crypto.SecretKey
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import javax.inject.Provider as FeatureFlagProvider

class SecretKeyProviderImpl(
    private val existingSecretKeyInAndroidKeyStore: FeatureFlagProvider<SecretKey>,
    private val strongboxAvailability: StrongBoxAvailabilityChecker,
    private val secretKeyCreator: SecretKeyCreator
) : SecretKeyProvider {

    /**
     * Serializes get so that concurrent callers cannot both find no key and each create one.
     */
    private val mutex = Mutex()

    private suspend fun createSecretKey(cipherType: CipherType): SecretKey {
        val isStrongBoxAvailable = strongboxAvailability.isStrongBoxAvailable(cipherType)
        return secretKeyCreator.invoke(
            isStrongBoxAvailable = isStrongBoxAvailable,
            keystoreAlias = "GstEncryptedVault",
            cipherType = cipherType
        )
    }

    override suspend fun get(cipherType: CipherType): Key {
        mutex.withLock {
            // A null from the provider means no stored key, and cipherType is used only on that
            // creation path.
            return existingSecretKeyInAndroidKeyStore.get() ?: createSecretKey(cipherType)
        }
    }
}
