/*
 * Records the app launch event through the analytics listener.
 */
package com.dortano.feature.startup.analytics

interface TrackLaunch {
    suspend operator fun invoke()
}
