package com.dortano.core.cryptography.cipher.type

import java.security.spec.AlgorithmParameterSpec
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec

/**
 * Converts the current [CipherType] to an [AlgorithmParameterSpec].
 *
 * @param iv The iv to use for the [AlgorithmParameterSpec].
 */
internal fun CipherType.toAlgorithmParameterSpec(iv: ByteArray): AlgorithmParameterSpec {
    // GCM is given a 128-bit authentication tag, which adds 16 bytes to each ciphertext; CBC only
    // needs the IV.
    return when (this) {
        is CipherType.AesCbcPck7 -> IvParameterSpec(iv)
        is CipherType.AesGcmNoPadding -> GCMParameterSpec(128, iv)
    }
}

/**
 * Converts the current [CipherType] to a transformation string to get a [Cipher] from.
 */
internal fun CipherType.toTransformation(): String = "$algorithm/$blockMode/$padding"
