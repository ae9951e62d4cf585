package com.sky.core.player.sdk.platform.ovp

import okhttp3.Request
import okhttp3.Response

/**
 * The response body is passed as a separate string because an OkHttp body can be read only once,
 * so the caller reads it before verifying. A failed check throws rather than returning a flag.
 */
interface SignatureVerifier {
    /**
     * Signs an HTTP request for OVP authentication.
     *
     * @param request The HTTP request to be sent
     * @param headers The request headers
     * @return Signature string
     */
    fun signRequest(
        request: Request,
        headers: Map<String, String>,
    ): String

    /**
     * Verifies the signature of an OVP response.
     *
     * @param response OkHttp response to verify
     * @param responseBody Raw response body string
     * @throws InvalidSignatureException if signature validation fails
     */
    @Throws(InvalidSignatureException::class)
    fun verifyResponse(
        response: Response,
        responseBody: String,
    )
}
