package app.entity

import kotlinx.coroutines.flow.Flow
import localisation.LocalisationEntity

/**
 * Stores and observes a single LocalisationEntity.
 */
public interface EntityRepository {
    public suspend fun save(entity: LocalisationEntity)
    /** Emits null while nothing is stored. */
    public fun get(): Flow<LocalisationEntity?>
}
