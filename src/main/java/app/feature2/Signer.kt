package app.feature2

/**
 * Interface for signing payloads.
 */
interface Signer {
    /**
     * Returns the signature for the payload string.
     */
    fun sign(payload: String): String
}
