/*
 * Unsubscribes from the settings topic named for the previous app version. The stored integer
 * version code is first turned into a version string, and that string builds the topic name.
 */
package app.settings.topic

import app.messaging.TopicSubscription
import com.newrelic.agent.android.instrumentation.Instrumented
import semver2.AndroidVersion

@Instrumented
class AppSettingsMigration(
    private val topicSubscription: TopicSubscription,
    private val appSettingsTopicName: AppSettingsTopicName
): TopicMigration {
    override fun migrate(previousVersion: Int) {
        val version = AndroidVersion.fromVersionCode(previousVersion)
        val topic = appSettingsTopicName.nameForVersion(version.copy().toString())
        topicSubscription.unsubscribe(topic)
    }
}
