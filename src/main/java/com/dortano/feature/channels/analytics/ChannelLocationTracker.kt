/*
 * Reports the channels EPG page location when notified of ChannelsAnalyticsDefault. Each call
 * builds fixed section fields and pushes them to the location tracker.
 */
package com.dortano.feature.channels.analytics

import com.dortano.analytics.api.IdentifierProvider
import com.dortano.analytics.api.LocationAnalytics
import com.dortano.analytics.api.LocationListener
import com.dortano.analytics.api.LocationTracker

class ChannelLocationTracker(
    private val analyticsInfoProvider: IdentifierProvider,
    private val analyticsLocationRepository: LocationTracker
) : LocationListener<ChannelsAnalyticsDefault> {

    override fun onLocation(location: ChannelsAnalyticsDefault) {
        // pageName prefixes the provider's identifier; for identifier "app" it becomes
        // "app:channels:epg". The location argument itself is not read.
        val locationAnalytics = LocationAnalytics(
            pageName = "${analyticsInfoProvider.getIdentifier()}:channels:epg",
            siteSection = "channels",
            subSection0 = "channels",
            subSection1 = "epg",
            pageType = "epg"
        )
        analyticsLocationRepository.updateLocation(locationAnalytics)
    }
}
