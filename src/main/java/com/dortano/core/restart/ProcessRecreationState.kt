package com.dortano.core.restart

import android.os.Bundle

interface ProcessRecreationState {
    /**
     * Global access to the process recreation state, backed by [ProcessRecreationTracker].
     */
    companion object : ProcessRecreationState {
        private val tracker = ProcessRecreationTracker

        /**
         * Returns null in place of a saved Bundle when initialization has not completed in this
         * process.
         */
        fun processState(savedInstanceState: Bundle?) = tracker.discardStaleState(savedInstanceState)

        /**
         * False in a fresh process until markInitialized is called.
         */
        fun isInitialized() = tracker.isInitialized()

        fun markInitialized() = tracker.markInitialized()
    }
}
