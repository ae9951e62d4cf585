/*
 * Possible results of a version check: no change, fresh install, or upgrade.
 */
package com.dortano.core.versionchange

sealed interface VersionChange {
    data object None : VersionChange
    data object FreshInstall : VersionChange
    data class Upgrade(val previousVersion: Int, val currentVersion: Int) : VersionChange
}
