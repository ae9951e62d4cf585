/*
 * Data class of optional fallback and icon images.
 */
package app.asset2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class Images2 constructor(
    val fallback: Image?,
    val icon: Image?
) {
    /**
     * Labels the output Images rather than Images2.
     */
    override fun toString(): String =
        "Images(fallback=$fallback, icon=$icon)"
}
