/*
 * Adapts a Signer to PayloadSigner by forwarding each payload unchanged.
 */
package app.feature2

import app.signing.PayloadSigner

class SignerAdapter(private val signer: Signer) : PayloadSigner {
    override fun sign(payload: String): String {
        return signer.sign(payload)
    }
}
