/*
 * Three header policy values; their declaration order fixes ordinals and values() order.
 */
package galnelor

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class HeaderPolicy {
    None,
    Allow,
    OnlyHeaders,
}
