/*
 * Pairs the added and enabled flags, both false by default.
 */
package ui.binge

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public data class BingeMyStuff(
    val isAdded: Boolean = false,
    val enabled: Boolean = false,
)
