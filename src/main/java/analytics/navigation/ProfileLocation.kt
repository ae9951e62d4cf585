/*
 * Singleton marker location that ProfileAnalyticsTracker listens for; carries no data.
 */
package analytics.navigation

import com.dortano.analytics.api.AnalyticsLocation

object ProfileLocation : AnalyticsLocation
