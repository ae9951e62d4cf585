/*
 * Reacts to app version changes. Only on an upgrade does it delete the settings file stored for
 * the previous version code and then ask the topic migration to run from that version. Fresh
 * installs and unchanged versions leave everything as it is.
 */
package com.dortano.appsettings.versionchange

import com.dortano.appsettings.datasource.file.AppSettingsFileDataSource
import com.dortano.core.versionchange.VersionChange
import com.dortano.core.versionchange.VersionHandler
import app.settings.topic.TopicMigration

internal class AppSettingsApplicationVersionHandler(
    private val appSettingsFileDataSource: nm0.a_2<AppSettingsFileDataSource>,
    private val appSettingsTopicCleanup: TopicMigration
) : VersionHandler {

    override suspend fun onVersionChange(type: VersionChange) {
        when (type) {
            is VersionChange.Upgrade -> {
                // The deletion is awaited before the topic migration runs, and if it throws, the
                // migration is skipped.
                applyUpgrade(type)
                cleanupTopic(type)
            }
            is VersionChange.FreshInstall, is VersionChange.None -> {
                // Nothing to do
            }
        }
    }

    private suspend fun applyUpgrade(upgrade: VersionChange.Upgrade) {
        val appSettingsFileDataSource = appSettingsFileDataSource.get()
        appSettingsFileDataSource.delete(versionCode = upgrade.previousVersion)
    }

    private fun cleanupTopic(upgrade: VersionChange.Upgrade) {
        appSettingsTopicCleanup.migrate(previousVersion = upgrade.previousVersion)
    }
}
