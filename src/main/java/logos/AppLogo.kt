/*
 * Pairs an optional logo URL with a fallback resource id.
 */
package logos

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class AppLogo(
    val url: String?,
    val fallbackResId: Int,
)
