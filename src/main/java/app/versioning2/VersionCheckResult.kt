/*
 * Result of a version check: either Valid, or Outdated carrying both the current and the required
 * version.
 */
package app.versioning2

import semver2.SemVerExtended

sealed interface VersionCheckResult {
    data class Outdated(val currentVersion: SemVerExtended, val requiredVersion: SemVerExtended) : VersionCheckResult
    data object Valid : VersionCheckResult
}
