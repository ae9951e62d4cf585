/*
 * Implements the backoff wait by blocking the calling thread until a coroutine delay finishes.
 */
package com.dortano.backend.endpointconfiguration

import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking

class BlockingBackoffPolicy : BackoffPolicy {

    /**
     * backoff is taken as milliseconds, the unit kotlinx delay expects.
     */
    override fun waitForBackoff(backoff: Long) {
        runBlocking {
            delay(backoff)
        }
    }
}
