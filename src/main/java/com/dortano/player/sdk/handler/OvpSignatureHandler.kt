/*
 * Connects the player's SignatureVerifier to the app's signing classes. Outgoing requests are
 * signed by SignatureProvider with the given headers. Incoming responses are checked by
 * SignatureValidator against a fixed version, and a failed check throws InvalidSignatureException.
 */
package com.dortano.player.sdk.handler

import com.sky.core.player.sdk.platform.ovp.InvalidSignatureException
import com.sky.core.player.sdk.platform.ovp.SignatureVerifier
import okhttp3.Request
import okhttp3.Response
import app.signing.SignatureProvider
import app.signing.SignatureValidator

public class OvpSignatureHandler(
    private val signatureProvider: SignatureProvider,
    private val signatureValidator: SignatureValidator,
) : SignatureVerifier {

    @Throws(InvalidSignatureException::class)
    override fun verifyResponse(response: Response, responseBody: String) {
        // The caller passes a missing body as an empty string, so it is still validated against
        // VERSION.
        val isSignatureValid = signatureValidator.isValid(response, responseBody, VERSION)

        // A false result is the only failure path, and the exception carries no message.
        if (!isSignatureValid) {
            throw InvalidSignatureException()
        }
    }

    override fun signRequest(request: Request, headers: Map<String, String>): String =
        signatureProvider.signWithHeaders(request, headers)

    private companion object {
        // Every validation call passes this value, so changing it changes which version all
        // responses are checked against.
        private const val VERSION = "1.0"
    }
}
