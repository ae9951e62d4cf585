/*
 * Implements TokenDecryptor without decrypting: it reports each input to the analytics provider's
 * decryption handler and then returns that input unchanged.
 */
package com.sky.core.player.sdk.addon.watermark.internal

class AnalyticsInputTracker(
    private val analyticsProvider: WatermarkEvents
) : TokenDecryptor {

    override fun decrypt(input: String): String {
        analyticsProvider.onDecryptionHandler(input)
        return input // Pass-through
    }
}
