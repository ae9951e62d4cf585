/*
 * Immutable drawing style holding a color index (default -1) and a fill flag (default true).
 */
package graphics

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class Style(val colorIndex: Int = -1, val fill: Boolean = true)
