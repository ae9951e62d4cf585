/*
 * Names settings topics by putting appsettings_ before a version. The current name uses the
 * injected provider's version, so it matches nameForVersion whenever the two version texts are
 * equal.
 */
package app.settings.topic

import app.appinfo.VersionProvider
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class VersionedTopicName(
    private val configVersion: VersionProvider
): AppSettingsTopicName {
    override fun nameForVersion(versionName: String): String {
        return "appsettings_$versionName"
    }

    override fun currentName(): String {
        return "appsettings_${configVersion.version}"
    }
}
