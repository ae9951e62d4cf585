/*
 * Holds segment lists for discovery content, playout content and accounts in one value.
 */
package app.history

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
public data class ViewHistoryInput(
    val discoveryContentSegments: List<String>,
    val playOutContentSegments: List<String>,
    val accountSegments: List<String>,
)
