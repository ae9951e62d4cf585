/*
 * Sends custom events through a Conviva TrackerController that it takes from a TrackerProvider
 * during initialize.
 */
package app.conviva2

import com.conviva.apptracker.controller.TrackerController
import org.json.JSONObject

internal class ConvivaTrackerImpl(
    private val trackerManager: TrackerProvider = DefaultTrackerProvider,
) : ConvivaTracker {

    /**
     * Stays null until initialize succeeds, and events sent before then are silently skipped.
     */
    private var trackerController: TrackerController? = null

    override fun trackCustomEvent(name: String, data: JSONObject) {
        trackerController?.trackCustomEvent(name, data)
    }

    override fun initialize() {
        // Throws IllegalStateException when the provider has no tracker, leaving the controller
        // unchanged.
        trackerController = trackerManager.tracker
            ?: error("Conviva Eco Tracker must be initialized at application startup")
    }
}
