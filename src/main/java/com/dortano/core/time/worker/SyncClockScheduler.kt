/*
 * Abstraction for requesting a background clock sync, with scheduling left to implementations.
 */
package com.dortano.core.time.worker

internal interface SyncClockScheduler {

    fun enqueue()
}
