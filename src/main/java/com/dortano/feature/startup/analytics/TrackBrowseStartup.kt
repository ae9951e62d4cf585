/*
 * Starts the browse startup metric, given whether the launch came from a deeplink.
 */
package com.dortano.feature.startup.analytics

interface TrackBrowseStartup {
    suspend operator fun invoke(isDeeplink: Boolean)
}
