package app.signing

import java.time.Instant
import okhttp3.Request
import okhttp3.Response

/**
 * Provides functions for generating the authorization header.
 */
interface SignatureProvider {

    /**
     * Constructs the authorization header for the response
     *
     * @param response
     *     the response received.
     * @param responseBody
     *     the subsequent body of the response.
     * @param now
     *     the timestamp for computing the signature.
     * @param apiVersion
     *     the version of the api for generating the signature.
     */
    fun signResponse(
        response: Response,
        responseBody: String,
        now: Instant,
        apiVersion: String?
    ): String

    /**
     * Constructs the authorization header for the request
     *
     * @param request
     *     the request to sign.
     *
     * @return
     *     a valid authorization header for x-sky-signature.
     */
    fun signRequest(request: Request): String

    /**
     * Constructs the authorization header with the given headers
     *
     * @param request
     *     the request to sign.
     * @param headers
     *     the headers to sign.
     *
     * @return
     *     a valid authorization header for x-sky-signature.
     */
    fun signWithHeaders(request: Request, headers: Map<String, String>): String
}
