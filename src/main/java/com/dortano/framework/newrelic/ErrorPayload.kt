/*
 * Holds optional log fields and turns them into a reporting map, adding a key only for each field
 * that is non-null.
 */
package com.dortano.framework.newrelic

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class ErrorPayload(
    private val message: String? = null,
    private val stacktrace: String? = null,
    private val severity: String? = null,
) {

    fun toMap(): Map<String, Any> = buildMap {
        message?.let { this["message"] = it }
        stacktrace?.let { this["stacktrace"] = it }
        severity?.let { this["severity"] = it }
    }

    private companion object
}
