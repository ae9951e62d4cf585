/*
 * HTTP verbs, each paired with its upper-case wire string.
 */
package app.catalog2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class HttpMethodModel(val value: String) {
    Get("GET"),
    Post("POST"),
    Put("PUT"),
    Delete("DELETE"),
    Patch("PATCH");

    companion object {
        /**
         * Exact, case-sensitive match; an unknown string such as "get" throws
         * NoSuchElementException.
         */
        fun fromValue(value: String) = entries.first { it.value == value }
    }
}
