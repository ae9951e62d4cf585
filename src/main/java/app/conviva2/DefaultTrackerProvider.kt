/*
 * Reads the tracker from ConvivaAppAnalytics on every access without caching, so it may be null.
 */
package app.conviva2

import com.conviva.apptracker.ConvivaAppAnalytics
import com.conviva.apptracker.controller.TrackerController

object DefaultTrackerProvider : TrackerProvider {
    override val tracker: TrackerController?
        get() = ConvivaAppAnalytics.getTracker()
}
