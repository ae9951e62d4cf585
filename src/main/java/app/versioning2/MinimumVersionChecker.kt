/*
 * Reports Outdated only when the base has the same major number as the required version and
 * compares lower than it. A null base or a different major number gives Valid.
 */
package app.versioning2

import semver2.SemVerExtended

class MinimumVersionChecker : VersionCompare {
    override fun compare(requiredVersion: SemVerExtended, baseVersion: SemVerExtended?): VersionCheckResult {
        return if (baseVersion == null) {
            VersionCheckResult.Valid
        } else {
            val isMajorVersionNumberEqual = requiredVersion.major == baseVersion.major
            // Example: required 2.3.0 with base 2.1.0 gives Outdated, while base 1.9.0 or 3.0.0
            // gives Valid because the majors differ.
            if (isMajorVersionNumberEqual && requiredVersion.compareTo(baseVersion) > 0) {
                VersionCheckResult.Outdated(
                    currentVersion = baseVersion,
                    requiredVersion = requiredVersion,
                )
            } else {
                VersionCheckResult.Valid
            }
        }
    }
}
