package navigation

import com.dortano.analytics.api.AnalyticsLocation

/**
 * The analytics location of a browse section (a page or a group), named by its title; an untitled
 * section gives an empty value.
 */
data class LocationEvent(val value: String) : AnalyticsLocation
