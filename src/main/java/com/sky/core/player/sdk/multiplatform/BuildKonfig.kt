/*
 * Holds fixed build-time constants for platform name, framework name and logging flags.
 */
package com.sky.core.player.sdk.multiplatform

internal object BuildKonfig {
    val applePlatformName: String = "iOS"
    val frameworkName: String = "AddonManager"
    val VERBOSE_LOGS: Boolean = false
    val isDebug = false

}
