/*
 * Tracks process foreground state, the current session item and a stop flag, and drives
 * SequenceCounter. registerObserver attaches a process lifecycle observer and sets the counter to
 * 0; each startSession stores the item, clears the stop flag and bumps the counter, which counts
 * only while registered. Lifecycle onDestroy detaches the observer and resets the counter to -1,
 * and debugState renders this shared state as one line.
 */
package com.sky.core.player.sdk.log

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.newrelic.agent.android.instrumentation.Instrumented
import app.player3.OvpSessionItem
import app.player3.SessionItemBase

@Instrumented
object SessionTracker {
    private var observer: LifecycleObserver? = null
    private var sessionItem: SessionItemBase? = null
    private var inBackground = false
    private var stopRequested = false

    private fun unregisterObserver() {
        observer?.let {
            ProcessLifecycleOwner.get().lifecycle.removeObserver(it)
            observer = null
        }
        SequenceCounter.reset()
    }

    /**
     * Only an OvpSessionItem whose session data has a journey context yields contextCode's text;
     * every other case, including no session, prints "--".
     */
    private fun getDebugSessionDescription() = when(val sessionItem = sessionItem) {
        is OvpSessionItem -> sessionItem.sessionData?.journeyContext
        else -> null
    }?.let { contextCode(it) } ?: "--"

    /**
     * True only while an observer is registered and its last lifecycle callback was onStop.
     */
    @JvmStatic
    val isActivelyPlaying get() = observer != null && inBackground

    private fun getDebugBackgroundDescription() = when(observer) {
        null -> "nil"
        else -> "$inBackground"
    }

    /**
     * Example: after registerObserver and one startSession the counter is 1, giving "true"; 0 or 2
     * and more give "false".
     */
    private fun getDebugSequenceCounterDescription() = when(val counter = SequenceCounter.counter) {
        -1 -> "nil"
        1 -> "true"
        else -> "false"
    }

    /**
     * Before any registration this reads "[f: nil, j: --, b: nil, r: false]".
     */
    val debugState get() = "[f: ${getDebugSequenceCounterDescription()}, j: ${getDebugSessionDescription()}, b: ${getDebugBackgroundDescription()}, r: $stopRequested]"

    fun markStopRequested() {
        stopRequested = true
    }

    internal fun startSession(sessionItem: SessionItemBase) {
        this.sessionItem = sessionItem
        stopRequested = false
        SequenceCounter.increment()
    }

    /**
     * Calling this again replaces the stored observer and detaches the earlier one from the
     * process lifecycle.
     */
    fun registerObserver() {
        val observer = object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                inBackground = false
            }

            override fun onStop(owner: LifecycleOwner) {
                inBackground = true
            }

            override fun onDestroy(owner: LifecycleOwner) {
                unregisterObserver()
            }
        }

        this.observer?.let { ProcessLifecycleOwner.get().lifecycle.removeObserver(it) }
        ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
        this.observer = observer
        SequenceCounter.start()
    }
}
