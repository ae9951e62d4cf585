package com.dortano.analytics.api

import kotlinx.coroutines.flow.t0_2

interface LocationTracker {
    /**
     * Stream of LocationAnalytics that updateLocation feeds.
     */
    fun getLocationFlow(): t0_2<LocationAnalytics>
    fun updateLocation(analyticsLocationData: LocationAnalytics)
}
