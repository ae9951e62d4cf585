package com.sky.core.player.sdk.addon.watermark.internal

/** Provides the token decryption logic used by the ASiD integration. */
internal fun interface TokenDecryptor {

    /**
     * Decrypts a token handed over by the ASiD controller.
     *
     * @param input The encrypted token string.
     * @return The decrypted token value to be used by the ASiD client.
     */
    fun decrypt(input: String): String
}
