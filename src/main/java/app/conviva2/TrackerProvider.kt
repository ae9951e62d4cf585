/*
 * Source of the Conviva tracker controller, which may be null.
 */
package app.conviva2

import com.conviva.apptracker.controller.TrackerController

interface TrackerProvider {
    val tracker: TrackerController?
}
