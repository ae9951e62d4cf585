/*
 * Contract for checking a base version that may be null against a required SemVerExtended.
 */
package app.versioning2

import semver2.SemVerExtended

interface VersionCompare {
    fun compare(requiredVersion: SemVerExtended, baseVersion: SemVerExtended?): VersionCheckResult
}
