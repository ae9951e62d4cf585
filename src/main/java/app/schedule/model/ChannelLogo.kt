/*
 * Optional default, dark and light variants of a channel logo.
 */
package app.schedule.model

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class ChannelLogo(
    val default: String?,
    val dark: String?,
    val light: String?
)
