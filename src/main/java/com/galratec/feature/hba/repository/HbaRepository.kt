/*
 * Contract for Hba sign-in: save, load and clear of the stored state, a network access-code check,
 * token exchange by access code, and an active flag.
 */
package com.galratec.feature.hba.repository

import app.hba.HbaAccessState
import app.hba.HbaState
import app.hba.IdentityTokenResult

internal interface HbaRepository {
    suspend fun isHbaSignedIn(): Boolean
    suspend fun checkHbaNetwork(): HbaAccessState
    fun markHbaActive()
    suspend fun saveHbaState(hbaState: HbaState)
    suspend fun loadHbaState(): HbaState?
    suspend fun clearHbaState()
    suspend fun fetchHbaToken(accessCode: String): IdentityTokenResult
    fun isHbaActive(): Boolean
}
