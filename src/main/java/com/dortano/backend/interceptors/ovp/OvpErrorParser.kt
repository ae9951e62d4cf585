/*
 * Decides whether an HTTP response is an OVP token error. Only status 400 or 401 bodies are read.
 * The body is decoded as a JSON object, and its string "errorCode" field is matched against
 * OvpErrorCode.codes.
 */
package com.dortano.backend.interceptors.ovp

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.decodeFromStream
import logging.Log2
import okhttp3.Response

@Instrumented
class OvpErrorParser(
    private val json: Json,
) {

    fun isTokenErrorResponse(response: Response): Boolean =
        if (response.code == 400 || response.code == 401) {
            // peekBody copies the body without consuming it, so the caller can still return or
            // read the original response.
            val responseBody = response.peekBody(Long.MAX_VALUE)
            // Bodies that are not a JSON object throw; they are logged and treated as not a token
            // error.
            val responseBodyMap = try {
                json.decodeFromStream<Map<String, JsonElement>>(responseBody.byteStream())
            } catch (t: Exception) {
                Log2.error(t) { invalidResponseBodyMessage() }
                null
            }
            responseBodyMap?.hasInvalidTokenCode() ?: false
        } else {
            false
        }

    private fun Map<String, JsonElement>.hasInvalidTokenCode(): Boolean {
        // A numeric or null errorCode fails the isString check: "OVP_00007" matches, but 7 or null
        // does not.
        val errorCodeValue = get("errorCode") as? JsonPrimitive
        return errorCodeValue != null && errorCodeValue.isString && errorCodeValue.content.isTokenErrorCode()
    }

    private fun invalidResponseBodyMessage() = "Invalid response body"

    private fun String.isTokenErrorCode() = OvpErrorCode.codes.contains(this)
}
