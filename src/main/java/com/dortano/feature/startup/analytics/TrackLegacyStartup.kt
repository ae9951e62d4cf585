/*
 * Starts or stops the legacy startup-load metric, depending on the StartupTracking value passed.
 */
package com.dortano.feature.startup.analytics

interface TrackLegacyStartup {
    suspend operator fun invoke(tracking: StartupTracking)

    sealed interface StartupTracking {
        data object Start : StartupTracking
        data object Stop : StartupTracking
    }
}
