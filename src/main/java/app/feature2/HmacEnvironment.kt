package app.feature2

/**
 * Provides information about whether HMAC is enabled.
 */
fun interface HmacEnvironment {
    /**
     * Read each time an HMAC is created through the factory, so a later change affects only HMACs
     * created afterwards.
     */
    fun isEnabled(): Boolean
}
