/*
 * Receives binding callbacks for ServiceClient and writes its shared state under the ServiceClient
 * monitor. This is the same monitor that bindProfileService holds while starting a bind.
 */
package com.amazon.profiles.internal

import android.content.ComponentName
import android.os.IBinder
import android.util.Log
import com.amazon.profiles.IProfileService

internal class ServiceConnection : android.content.ServiceConnection {

    private val TAG = ServiceConnection::class.simpleName

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        synchronized(ServiceClient) {
            ServiceClient.profileService = IProfileService.Stub.asInterface(service)
            // This releases the thread waiting in bindProfileService. latch is non-null here
            // because it is created before bindService is called.
            ServiceClient.latch!!.countDown()
            Log.i(TAG, "Connected to ProfileService")

            val connectionTime = System.currentTimeMillis() - ServiceClient.bindStartTime
            Log.d(TAG, String.format("Time taken to connect = %s", connectionTime))
        }
    }

    /**
     * Neither the latch nor isBound is touched here. Only profileService is cleared.
     */
    override fun onServiceDisconnected(name: ComponentName) {
        synchronized(ServiceClient) {
            ServiceClient.profileService = null
            Log.i(TAG, "Disconnected from ProfileService")
        }
    }

    /**
     * Counting down lets a waiting caller return at once with a null service instead of waiting
     * out the timeout.
     */
    override fun onBindingDied(name: ComponentName) {
        synchronized(ServiceClient) {
            ServiceClient.profileService = null
            ServiceClient.latch!!.countDown()
            Log.i(TAG, "Binding to ProfileService died ")
        }
    }

    /**
     * As with a dead binding, the waiter is released with profileService left null.
     */
    override fun onNullBinding(name: ComponentName) {
        synchronized(ServiceClient) {
            ServiceClient.profileService = null
            ServiceClient.latch!!.countDown()
            Log.i(TAG, "Null binding from ProfileService")
        }
    }
}
