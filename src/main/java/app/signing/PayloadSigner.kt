package app.signing

/**
 * Its output goes into the signature field of the header built by DefaultSignatureProvider.
 */
interface PayloadSigner {

    /**
     * Signs a string.
     *
     * @param payload
     *     data to sign.
     *
     * @return
     *     a signature.
     */
    fun sign(payload: String): String
}
