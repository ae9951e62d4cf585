/*
 * Receives session seal broadcasts and hands each one to the session manager on a coroutine.
 */
package app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.braze.coroutine.BrazeCoroutineScope
import kotlinx.coroutines.launch

class SessionSealBroadcastReceiver(private val manager: SessionManager) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // goAsync keeps the broadcast alive after onReceive returns, and the pending result is
        // handed on so it can be finished once the coroutine work is done.
        val pendingResult: PendingResult = goAsync()
        BrazeCoroutineScope.launch { manager.handleSessionSealBroadcast(intent, pendingResult) }
    }
}
