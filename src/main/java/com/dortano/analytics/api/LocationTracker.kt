/*
 * Exposes the current LocationAnalytics as a StateFlow, so it always holds a value and new
 * collectors get the latest one.
 */
package com.dortano.analytics.api

import kotlinx.coroutines.flow.StateFlow

interface LocationTracker {
    val locationFlow: StateFlow<LocationAnalytics>
    fun updateLocation(analyticsLocationData: LocationAnalytics)
}
