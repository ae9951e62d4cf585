/*
 * Contract for comparing a newly received configuration version against a base that may be null,
 * producing a VersionCheckResult.
 */
package app.versioning2

import com.dortano.appsettings.configuration.AppSettingsEntity.ConfigurationVersion

interface ConfigVersionChecker {
    fun compare(
        newVersion: ConfigurationVersion,
        baseVersion: ConfigurationVersion?,
    ): VersionCheckResult
}
