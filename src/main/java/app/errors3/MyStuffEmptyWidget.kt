/*
 * Holds optional portrait and landscape image URLs, both null by default.
 */
package app.errors3

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class MyStuffEmptyWidget(
    val imageUrlPortrait: String? = null,
    val imageUrlLandscape: String? = null
)
