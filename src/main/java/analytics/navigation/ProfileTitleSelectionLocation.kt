/*
 * Singleton marker location, carrying no data, that TitleSelectionAnalyticsTracker listens for.
 */
package analytics.navigation

import com.dortano.analytics.api.AnalyticsLocation

object ProfileTitleSelectionLocation : AnalyticsLocation
