package com.dortano.core.cryptography.cipher.type

/**
 * Provides a sealed class that represents the different ciphers available in the app.
 */
sealed class CipherType(
    val algorithm: String,
    val blockMode: String,
    val padding: String,
    val keySize: Int,
    val expectedIvSize: Int,
) {
    /**
     * Key size is in bits, so 256 means a 32-byte key; CBC uses a 16-byte IV, one AES block.
     */
    data object AesCbcPck7 : CipherType(
        algorithm = "AES",
        blockMode = "CBC",
        padding = "PKCS7Padding",
        keySize = 256,
        expectedIvSize = 16,
    )

    /**
     * GCM takes a 12-byte IV, unlike the 16 bytes of CBC.
     */
    data object AesGcmNoPadding : CipherType(
        algorithm = "AES",
        blockMode = "GCM",
        padding = "NoPadding",
        keySize = 256,
        expectedIvSize = 12,
    )
}
