/*
 * Abstracts how a caller waits out a backoff of a given length.
 */
package com.dortano.backend.endpointconfiguration

interface BackoffPolicy {

    fun waitForBackoff(backoff: Long)
}
