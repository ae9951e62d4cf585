/*
 * Contract to start a prefetch session, which suspends, or clear one.
 */
package com.dortano.legacy.monolith.pdp.delegation.corevideo

internal interface PrefetchDelegator {
    fun clearPrefetchSession()
    suspend fun startNewPrefetchSession()
}
