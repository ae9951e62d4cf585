package app.signing

import okhttp3.Response

/**
 * A SignatureValidator class that validates the response [Response] received from network.
 */
interface SignatureValidator {

    /**
     * Checks if the response is valid against the response signature header.
     *
     * @param response
     *     the response from the network call.
     * @param responseBody
     *     the response body.
     * @param apiVersion
     *     the api version.
     *
     * @return
     *     true if valid.
     */
    fun isValid(response: Response, responseBody: String, apiVersion: String?): Boolean
}
