/*
 * Generates an encrypt/decrypt secret key inside the Android KeyStore under the given alias. A
 * shared spec builder takes padding, block mode and key size from the CipherType. It then finishes
 * either with StrongBox backing or as a plain spec, depending on the caller's flag, and that
 * choice is saved in the cryptography store before the generator runs.
 */
package com.dortano.core.cryptography.secretkey

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.dortano.core.cryptography.cipher.type.CipherType
import com.dortano.core.cryptography.store.CryptographyStore
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import logging.Log2

private const val TAG = "Cryptography"

class SecretKeyCreatorImpl(
    private val cryptographyStore: CryptographyStore
) : SecretKeyCreator {

    /**
     * Randomized encryption is required, so for encryption the cipher must generate a fresh IV
     * rather than accept one from the caller.
     */
    private fun buildSpecBuilder(keystoreAlias: String, cipherType: CipherType): KeyGenParameterSpec.Builder =
        KeyGenParameterSpec.Builder(keystoreAlias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setRandomizedEncryptionRequired(true)
            .setEncryptionPaddings(cipherType.padding)
            .setBlockModes(cipherType.blockMode)
            .setKeySize(cipherType.keySize)

    /**
     * The StrongBox variant also leaves the key usable while the device is locked.
     */
    private fun buildStrongBoxSpec(keystoreAlias: String, cipherType: CipherType): KeyGenParameterSpec =
        buildSpecBuilder(keystoreAlias, cipherType)
            .setUnlockedDeviceRequired(false)
            .setIsStrongBoxBacked(true)
            .build()

    private fun buildSoftwareSpec(keystoreAlias: String, cipherType: CipherType): KeyGenParameterSpec =
        buildSpecBuilder(keystoreAlias, cipherType).build()

    override suspend fun invoke(
        isStrongBoxAvailable: Boolean,
        keystoreAlias: String,
        cipherType: CipherType
    ): SecretKey {
        // The "AndroidKeyStore" provider creates the key and keeps it in the keystore under the
        // alias from the spec.
        val keyGenerator = KeyGenerator.getInstance(cipherType.algorithm, "AndroidKeyStore")
        val spec: KeyGenParameterSpec = when (isStrongBoxAvailable) {
            true -> {
                Log2.debug(tag = TAG) { "Generating $keystoreAlias using a hardware backed Keystore" }
                buildStrongBoxSpec(keystoreAlias, cipherType)
            }
            false -> {
                Log2.debug(tag = TAG) { "Generating $keystoreAlias using a software backed Keystore" }
                buildSoftwareSpec(keystoreAlias, cipherType)
            }
        }
        // The flag is stored before init, so if init or generateKey throws, the store still holds
        // the new value.
        cryptographyStore.setInUse(isStrongBoxAvailable)
        keyGenerator.init(spec)
        return keyGenerator.generateKey()
    }
}
