/*
 * Exception carrying a response text and an optional status code, and its message joins both: "Not
 * Found" and 404 give "Not Found, status code: 404".
 */
package com.sky.core.player.sdk.addon.networkLayer

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public open class HttpRequestException(
    public val responseMessage: String,
    public val statusCode: Int?,
) : Exception() {
    override val message: String
        get() = StringBuilder().apply {
            append(responseMessage)
            if (statusCode != null) {
                // With blank text and code 404, the message is just "status code: 404".
                if (isNotBlank()) append(", ")
                append("status code: ").append(statusCode)
            }
        }.toString()
}
