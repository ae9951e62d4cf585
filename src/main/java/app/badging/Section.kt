/*
 * Groups a list of channel strings under a code and a name.
 */
package app.badging

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class Section(
    val code: String,
    val name: String,
    val channels: List<String>,
)
