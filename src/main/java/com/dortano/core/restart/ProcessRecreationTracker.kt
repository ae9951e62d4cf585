package com.dortano.core.restart

import android.os.Bundle
import logging.Log2

/**
 * A singleton object that tracks whether the application has completed its full initialization.
 *
 * This tracker determines whether saved state can be restored on process recreation.
 */
object ProcessRecreationTracker : ProcessRecreationState {
    /**
     * Lives only in memory, so it resets to false whenever the process is recreated.
     */
    private var initialized: Boolean = false

    fun discardStaleState(savedInstanceState: Bundle?): Bundle? {
        // A null bundle passes through unchanged; a non-null bundle is dropped only while
        // uninitialized.
        if (savedInstanceState != null && !initialized) {
            Log2.warn { "App process was recreated but not fully initialized. Clearing saved state to start fresh." }
            return null
        }

        return savedInstanceState
    }

    fun isInitialized(): Boolean = initialized

    /**
     * One-way: nothing here ever sets the flag back to false.
     */
    fun markInitialized() {
        initialized = true
    }
}
