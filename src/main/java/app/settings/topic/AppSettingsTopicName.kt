/*
 * Builds settings topic names, either for a given version name or for the current version.
 */
package app.settings.topic

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface AppSettingsTopicName {
    fun nameForVersion(versionName: String): String
    fun currentName(): String
}
