/*
 * Maps three rail sources to public camel-case string values.
 */
package app.cast.model

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
enum class RailSource(val value: String) {
    PLAYLIST("playlist"),
    VOD_CHANNELS("vodChannels"),
    LINEAR("linear");
}
