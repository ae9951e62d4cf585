/*
 * Contract for an on/off switch that callers read once, observe as a flow, or toggle.
 */
package com.dortano.feature.localisation.repository

import kotlinx.coroutines.flow.Flow

interface EnforcedLocalisationRepository {
    fun observeEnforcedLocalisationServiceEnabled(): Flow<Boolean>

    fun isEnforcedLocalisationServiceEnabled(): Boolean

    suspend fun toggleEnforcedLocalisationService(): Boolean
}
