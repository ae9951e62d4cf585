/*
 * Enum of four HTTP verbs (Delete, Get, Patch and Put) with no Post.
 */
package app.asset2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class HttpMethod {
    Delete,
    Get,
    Patch,
    Put
}
