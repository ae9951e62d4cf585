/*
 * Decides whether a configuration is outdated by comparing eTags. The check is skipped whenever
 * either eTag is "0". When the eTags differ, it returns Outdated with both full versions, and it
 * also logs an info entry if those full versions are equal.
 */
package app.versioning2

import app.report.ErrorReport
import com.dortano.appsettings.configuration.AppSettingsEntity.ConfigurationVersion
import logging.Log2

class EtagConfigVersionChecker : ConfigVersionChecker {
    private fun buildMismatchMessage(
        base: String,
        new: String,
    ) = "Different config detected by eTag but internal versions are the same: base=$base, new=$new"

    override fun compare(
        newVersion: ConfigurationVersion,
        baseVersion: ConfigurationVersion?,
    ): VersionCheckResult {
        // With no base to compare against, the result is always Valid.
        if (baseVersion == null) {
            return VersionCheckResult.Valid
        }
        val newETag = newVersion.eTag
        val newFullVersion = newVersion.fullVersion
        val baseETag = baseVersion.eTag
        return when {
            (newETag != "0" && baseETag != "0") && newETag != baseETag -> {
                // Outdated is still returned in this case, and the log only records that eTag and
                // fullVersion disagree.
                if (newFullVersion == baseVersion.fullVersion) {
                    Log2.info(ErrorReport(), tag = "AppSettings") {
                        buildMismatchMessage(baseETag, newETag)
                    }
                }
                VersionCheckResult.Outdated(
                    currentVersion = baseVersion.fullVersion,
                    requiredVersion = newFullVersion,
                )
            }
            else -> VersionCheckResult.Valid
        }
    }
}
