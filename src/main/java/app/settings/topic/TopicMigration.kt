/*
 * Contract for a step that receives the previous app version code as its only input.
 */
package app.settings.topic

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface TopicMigration {
    fun migrate(previousVersion: Int)
}
