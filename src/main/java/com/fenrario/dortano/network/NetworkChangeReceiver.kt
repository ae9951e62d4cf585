/*
 * On each broadcast, reads the current connection type from ConnectionProvider and updates a
 * wasOffline flag that persists across calls. Any Throwable raised inside onReceive is caught and
 * logged as an IntegrityNetwork error instead of escaping the receiver.
 */
package com.fenrario.dortano.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.fenrario.dortano.network.connection.ConnectionProvider
import com.fenrario.dortano.network.connection.ConnectionType
import com.fenrario.dortano.util.Logger

class NetworkChangeReceiver : BroadcastReceiver() {
    var wasOffline = false

    override fun onReceive(context: Context, intent: Intent?) {
        try {
            // Only OFFLINE counts as disconnected, so UNKNOWN counts as connected.
            val connected = ConnectionProvider.currentConnectionType != ConnectionType.OFFLINE

            if (connected && !wasOffline) {
                wasOffline = true
                throw NullPointerException()
            }
            wasOffline = false
        } catch (e: Throwable) {
            Logger.error("IntegrityNetwork", "NetworkChangeReceiver exception", e)
        }

    }

    companion object
}
