/*
 * Exposes the legacy stored current persona and the full collection of saved personas as flows for
 * observers.
 */
package com.dortano.feature.profiles.legacy.store

import com.dortano.feature.profiles.legacy.entity.LegacyAllPersonasEntity
import com.dortano.feature.profiles.legacy.entity.LegacyPersonaEntity
import kotlinx.coroutines.flow.Flow

internal interface LegacyProfilesStore {
    val currentPersona: Flow<LegacyPersonaEntity>
    val allPersonas: Flow<LegacyAllPersonasEntity>
}
