package app.catalog2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class HttpMethodModel(private val value: String) {
    Get("GET"),
    Post("POST"),
    Put("PUT"),
    Delete("DELETE"),
    Patch("PATCH");

    companion object
}
