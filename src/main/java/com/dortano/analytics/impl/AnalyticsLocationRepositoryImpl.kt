/*
 * Keeps the latest location in a state flow that starts from a default LocationAnalytics, and
 * exposes it to readers only through a read-only view.
 */
package com.dortano.analytics.impl

import com.dortano.analytics.api.LocationAnalytics
import com.dortano.analytics.api.LocationTracker
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

public class AnalyticsLocationRepositoryImpl : LocationTracker {
    private val locationState = MutableStateFlow(LocationAnalytics())
    override val locationFlow: StateFlow<LocationAnalytics>
        get() = locationState.asStateFlow()

    override fun updateLocation(analyticsLocationData: LocationAnalytics) {
        // Assigning a value equal to the current one does not notify collectors, because a state
        // flow conflates updates by equality.
        locationState.value = analyticsLocationData
    }
}
