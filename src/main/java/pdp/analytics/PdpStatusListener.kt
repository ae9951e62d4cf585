/*
 * Callback for a tracking status change on the PDP.
 */
package pdp.analytics

import tracking2.TrackingController

interface PdpStatusListener {
    fun onStatusChanged(status: TrackingController.TrackingStatus)
}
