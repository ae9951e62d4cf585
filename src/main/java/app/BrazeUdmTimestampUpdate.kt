/*
 * Deferred action that stores the timestamp in the DefaultUdm's timestamp store when invoked.
 */
package app

import com.braze.Braze

internal class BrazeUdmTimestampUpdate(val braze: Braze, val timestamp: Long) : Function0<Unit> {
    override fun invoke() {
        (braze.udm as DefaultUdm).timestampStore.update(timestamp)
    }
}
