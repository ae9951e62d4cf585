package app.feature2

import com.sky.sps.security.HMAC

/**
 * Factory object for creating HMAC components.
 */
object HmacFactory {

    /**
     * Creates a Signer that signs payloads with the provided HMAC.
     *
     * @param hmac The HMAC signer instance
     * @return A Signer implementation backed by [hmac]
     */
    fun createSigner(hmac: HMAC): Signer {
        // The returned signer holds this HMAC instance and delegates every signature to it.
        return HmacSigner(hmac)
    }

    /**
     * Creates an HMAC signer based on the configured environment.
     *
     * @param hmacEnvironment The HMAC environment indicating whether HMAC is enabled
     * @return A configured HMAC instance
     */
    fun createHmac(hmacEnvironment: HmacEnvironment): HMAC {
        // The enabled flag is sampled once here and passed to the constructor.
        return HMAC(hmacEnvironment.isEnabled())
    }

    private class HmacSigner(private val hmac: HMAC) : Signer {
        override fun sign(payload: String): String {
            // Returns the signature string exactly as the HMAC produces it, with no extra
            // encoding.
            return hmac.getSignature(payload)
        }
    }
}
