/*
 * Holds at most one listener and forwards named events with a data map to it. register replaces
 * any earlier listener, unRegister drops it, and sendBroadCast calls it if one is set. All three
 * take the same lock, and any exception, including one thrown by the listener, is logged rather
 * than passed on.
 */
package com.conviva.instrumentation.tracker

import android.content.Context

import com.conviva.apptracker.internal.tracker.Logger
import com.newrelic.agent.android.instrumentation.Instrumented

import java.lang.ref.WeakReference

@Instrumented
object EventBroadcaster {
    val TAG: String = EventBroadcaster::class.java.simpleName
    var callback: Callback? = null
    const val NETWORK_EVENT = "com.conviva.network.NETWORK_EVENT"
    const val DEEPLINK_EVENT = "com.conviva.events.DEEPLINK_EVENT"
    const val CLICK_EVENT = "com.conviva.events.CLICK_EVENT"
    private var contextWkRef: WeakReference<Context>? = null;
    private val lock = Any()

    fun register(context: Context, mCallback: Callback) {
        try {
            synchronized(lock) {
                try {
                    // Clearing first means a second register replaces the earlier callback instead
                    // of adding another.
                    unRegister()
                } catch (e: Exception) {
                    Logger.e(TAG, "Exception in register unRegister :: ${e.localizedMessage}")
                }
                this.contextWkRef = WeakReference(context);
                this.callback = mCallback
            }
        } catch (e: Exception) {
            Logger.e(TAG, "Exception in unRegister :: ${e.localizedMessage}")
        }
    }

    fun sendBroadCast(intentAction: String, data: HashMap<String, Any?>) {
        try {
            synchronized(lock) {
                // The callback runs while the lock is held, so register or unRegister from another
                // thread waits until onEvent returns; with no callback set, the event is dropped.
                callback?.onEvent(intentAction, data)
            }
        } catch (e: Exception) {
            Logger.e(TAG, "Exception in sendBroadCast :: ${e.localizedMessage}")
        }
    }

    fun unRegister() {
        try {
            synchronized(lock) {
                callback = null
                this.contextWkRef = null
            }
        } catch (e: Exception) {
            Logger.e(TAG, "Exception in unRegister :: ${e.localizedMessage}")
        }
    }

    @Instrumented
    interface Callback {
        fun onEvent(intentAction: String, data: HashMap<String, Any?>)
    }
}
