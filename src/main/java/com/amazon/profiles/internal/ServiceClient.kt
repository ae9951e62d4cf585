/*
 * Keeps one shared binding to the profile service. getProfileService cancels any pending unbind,
 * binds if not already bound, and blocks until ServiceConnection counts down the latch or ten
 * seconds pass. scheduleUnbind then queues an unbind thirty seconds later on a single background
 * thread, so calls within that window reuse the same binding. profileService, latch and
 * bindStartTime are shared with ServiceConnection, which writes them under this object's monitor.
 * Unbind scheduling uses a separate lock.
 */
package com.amazon.profiles.internal

import android.content.Context
import android.content.Intent
import android.util.Log
import com.amazon.profiles.IProfileService
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

internal object ServiceClient {

    private val TAG = "ServiceClient"

    /**
     * This is the maximum wait for a connection callback. After it, getProfileService returns
     * whatever profileService holds, which may be null.
     */
    private val BINDING_TIMEOUT = Pair(10, TimeUnit.SECONDS)

    /**
     * This is the delay between scheduleUnbind and the actual unbind.
     */
    private val SERVICE_CLIENT_LIFETTIME = Pair(30, TimeUnit.SECONDS)

    /**
     * The executor has a single thread, so scheduled unbinds run one at a time.
     */
    private val EXECUTOR: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    private val unbindFutureLock = Object()

    private var servicePackageName = "com.amazon.prism.android.service"
    private var serviceClassName = "com.amazon.prism.android.service.ProfileService"

    internal var bindStartTime = 0L

    internal var latch: CountDownLatch? = null
    internal var profileService: IProfileService? = null

    private lateinit var serviceConnection: ServiceConnection
    private var isBound = false

    private lateinit var unbindFuture: Future<*>

    /**
     * The monitor is held only while starting the bind, not while waiting. ServiceConnection
     * callbacks synchronize on this same object, and waiting inside the block would hold them off
     * until the timeout. The method returns at once if already bound.
     */
    private fun bindProfileService(context: Context) {

        var latchAwated = false

        synchronized(this) {
            if (isBound) {
                return
            }
            bindStartTime = System.currentTimeMillis()
            latch = CountDownLatch(1)
            Intent().apply {
                setClassName(servicePackageName, serviceClassName)
                // If bindService returns false, a RuntimeException is thrown with isBound still
                // false, so a later call tries to bind again.
                isBound = context.bindService(this, ServiceConnection().also { serviceConnection = it }, Context.BIND_AUTO_CREATE)
                if (!isBound) {
                    throw RuntimeException("Unable to Bind to ProfileService")
                }
                Log.i(TAG, String.format("Binding to ProfileService from: %s", context.packageName))
            }
        }

        try {
            // A timeout or an interruption is only logged. The caller then gets profileService,
            // which stays null unless a connection arrived.
            latchAwated = latch!!.await(BINDING_TIMEOUT.first.toLong(), BINDING_TIMEOUT.second)
            if (!latchAwated) {
                Log.i(TAG, "Timed out waiting for latch in bindProfileService")
            }
        } catch (e: InterruptedException) {
            Log.e(TAG, "Thread interrupted in bindProfileService")
        }
    }

    private fun cancelScheduledUnbind(context: Context) {
        synchronized(unbindFutureLock) {
            // Nothing to cancel until an unbind has been scheduled once
            if (this::unbindFuture.isInitialized) {
                if (unbindFuture.cancel(true)) {
                    Log.i(TAG, String.format("Cancelled scheduled unbinding from ProfileService for: %s", context.packageName))
                }
            }
        }
    }

    /**
     * isBound is cleared first so that the next getProfileService binds afresh.
     */
    @Synchronized
    fun unbindProfileService(context: Context) {
        isBound = false
        context.unbindService(serviceConnection)
        profileService = null
        Log.i(TAG, String.format("Unbinding from ProfileService from: %s", context.packageName))
    }

    /**
     * This method currently exists only for testing purposes so an instrumented test class can
     * direct the service client to the test sources.
     */
    internal fun enableTestMode() {
        if (isBound) {
            Log.e(TAG, "Cannot enable test mode when already bound.")
            throw(IllegalStateException("Cannot enable test mode when already bound. Please call enableTestMode before calling any other API."))
        }
        Log.i(TAG, "Enabling test mode")
        servicePackageName = "com.amazon.profiles.testapp"
        serviceClassName = "com.amazon.profiles.testapp.ProfileService"
    }

    /**
     * Any pending unbind is replaced, so only the latest schedule takes effect.
     */
    internal fun scheduleUnbind(context: Context) {
        synchronized(unbindFutureLock) {
            cancelScheduledUnbind(context)
            Log.i(TAG, String.format("Scheduling unbinding from ProfileService for: %s", context.packageName))
            unbindFuture = EXECUTOR.schedule({
                synchronized(unbindFutureLock) {
                    // cancel(true) may interrupt this task before it takes the lock. isBound is
                    // rechecked because an explicit unbind may already have happened.
                    if (!Thread.currentThread().isInterrupted && isBound) {
                        unbindProfileService(context)
                    } else {
                        Log.i(TAG, String.format("Thread is interrupted, Skipping scheduled unbinding from ProfileService for: %s", context.packageName))
                    }
                }
            }, SERVICE_CLIENT_LIFETTIME.first.toLong(), SERVICE_CLIENT_LIFETTIME.second)
        }
    }

    /**
     * Cancelling before binding stops a pending unbind from tearing down the connection about to
     * be returned.
     */
    internal fun getProfileService(context: Context) : IProfileService? {
        cancelScheduledUnbind(context)
        bindProfileService(context)
        return profileService
    }
}
