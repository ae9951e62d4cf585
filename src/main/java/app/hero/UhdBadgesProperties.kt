/*
 * Pairs a badge image URL with its accessibility label; both required.
 */
package app.hero

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class UhdBadgesProperties(
    val url: String,
    val accessibilityLabel: String,
)
