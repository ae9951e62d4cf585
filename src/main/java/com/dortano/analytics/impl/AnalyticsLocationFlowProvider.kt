/*
 * Hands out the location tracker's flow unchanged as the event flow, with no mapping or buffering,
 * so collectors see exactly the tracker's own location updates.
 */
package com.dortano.analytics.impl

import com.dortano.analytics.api.EventFlowProvider
import com.dortano.analytics.api.LocationAnalytics
import com.dortano.analytics.api.LocationTracker
import kotlinx.coroutines.flow.Flow

public class AnalyticsLocationFlowProvider(private val analyticsLocationRepository: LocationTracker) : EventFlowProvider {
    override suspend operator fun invoke(): Flow<LocationAnalytics> = analyticsLocationRepository.locationFlow
}
