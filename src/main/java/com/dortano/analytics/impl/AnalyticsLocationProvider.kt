/*
 * Gives a synchronous snapshot of the latest location held by the tracker, reading the flow's
 * current value instead of suspending to collect it.
 */
package com.dortano.analytics.impl

import com.dortano.analytics.api.LocationAnalytics
import com.dortano.analytics.api.LocationAnalyticsSource
import com.dortano.analytics.api.LocationTracker

/**
 * AnalyticsLocationProvider implementation of [LocationAnalyticsSource] provider.
 */
public class AnalyticsLocationProvider(private val analyticsLocationRepository: LocationTracker) : LocationAnalyticsSource {
    override fun invoke(): LocationAnalytics = analyticsLocationRepository.locationFlow.value
}
