/*
 * Lists three content section kinds; declaration order sets each constant's ordinal.
 */
package pdp.series

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class ContentSection {
    EXTRAS,
    EXCLUSIVES,
    COLLECTIONS
}
