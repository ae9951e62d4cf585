/*
 * Turns transport failures and HTTP error bodies into HeartbeatError subclasses: timeouts and
 * throwables are wrapped directly, while server errors come either from a given status code or
 * from a JSON error payload parsed with the injected Gson. parseErrorResponse falls back to fixed
 * status codes when the body is empty or unreadable, so the caller gets an OvpServerError that
 * carries the HTTP code in every case.
 */
package app.ovp.error

import logging.Logger2
import logging.logTag
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.sky.core.player.sdk.platform.ovp.internal.utils.formatErrorMessage
import ovp.OvpErrorResponsePayload

internal class OvpErrorMapper(private val gson: Gson) {

    fun createTimeoutError(errorMessage: String): OvpInputOutputTimeoutError {
        return OvpInputOutputTimeoutError.create(formatErrorMessage(errorMessage))
    }

    fun createNetworkError(error: Throwable): OvpNetworkError {
        return OvpNetworkError.create(error)
    }

    /**
     * httpErrorCode defaults to 200, so a server error built without a code reports a successful
     * HTTP status.
     */
    fun createServerError(statusCode: String, httpErrorCode: Int = RESPONSE_CODE_OK): OvpServerError {
        return OvpServerError(
            statusCode = statusCode,
            description = null,
            ovpSegmentation = null,
            httpErrorCode = httpErrorCode,
        )
    }

    fun parseErrorResponse(
        responseBody: String?,
        errorCode: Int,
    ): OvpServerError {
        return if (responseBody.isNullOrEmpty()) {
            OvpServerError(
                statusCode = GENERAL_ERROR,
                description = null,
                ovpSegmentation = null,
                httpErrorCode = errorCode,
            )
        } else {
            // Only JsonSyntaxException is caught and logged; it then yields null and takes the
            // unexpected-JSON branch below.
            val errorResponse = try {
                gson.fromJson(responseBody, OvpErrorResponsePayload::class.java)
            } catch (e: JsonSyntaxException) {
                Logger2.e(logTag(TAG)) { e.message.orEmpty() }
                null
            }
            // A payload without a usable errorCode counts as unexpected JSON, e.g. body "{}" with
            // 502 gives UNEXPECTED_JSON_RESPONSE and httpErrorCode 502.
            if (errorResponse == null || errorResponse.errorCode.isNullOrEmpty()) {
                OvpServerError(
                    statusCode = UNEXPECTED_JSON_RESPONSE,
                    description = null,
                    ovpSegmentation = null,
                    httpErrorCode = errorCode,
                )
            } else {
                OvpServerError(
                    statusCode = errorResponse.errorCode ?: UNKNOWN_ERROR_CODE,
                    description = errorResponse.description,
                    ovpSegmentation = errorResponse.segmentation,
                    httpErrorCode = errorCode,
                )
            }
        }
    }

    companion object {
        private const val RESPONSE_CODE_OK = 200
        private const val GENERAL_ERROR = "UNEXPECTED_RESPONSE"
        private const val UNEXPECTED_JSON_RESPONSE = "UNEXPECTED_JSON_RESPONSE"
        private const val UNKNOWN_ERROR_CODE = "Unknown error code"
        private val TAG = OvpErrorMapper::class.java.simpleName
    }
}
