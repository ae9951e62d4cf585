package com.dortano.feature.profiles.legacy.store

import legacy.entity.LegacyAllPersonasEntity
import legacy.entity.LegacyPersonaEntity
import kotlinx.coroutines.flow.Flow

/**
 * Both flows read persona data kept in files from the legacy app.
 */
internal interface LegacyProfilesStore {
    val currentPersona: Flow<LegacyPersonaEntity>
    val allPersonas: Flow<LegacyAllPersonasEntity>
}
