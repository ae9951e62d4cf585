/*
 * Three capture scope values; their declaration order fixes ordinals and values() order.
 */
package galnelor

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class CaptureScope {
    None,
    All,
    Headers,
}
