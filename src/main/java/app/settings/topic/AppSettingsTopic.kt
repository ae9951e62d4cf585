/*
 * Describes the settings messaging topic. Its name is read fresh from the naming strategy on each
 * access, and it is enabled only while its feature flag is on.
 */
package app.settings.topic

import app.features.FeatureFlag2
import app.features.FeatureFlags
import app.messaging.Topic
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class AppSettingsTopic(
    private val featureFlags: FeatureFlags,
    private val appSettingsTopicName: AppSettingsTopicName
): Topic {
    override val name: String
        get() = appSettingsTopicName.currentName()

    override val isEnabled: Boolean
        get() = featureFlags.isEnabled(FeatureFlag2.CloudMessagingTopicAppSettings)
}
