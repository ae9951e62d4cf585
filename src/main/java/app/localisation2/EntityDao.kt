/*
 * Data access contract that stores one LocalisationEntity and observes the stored value as a
 * nullable flow.
 */
package app.localisation2

import kotlinx.coroutines.flow.Flow
import localisation.LocalisationEntity

interface EntityDao {
    suspend fun insert(entity: LocalisationEntity)

    fun get(): Flow<LocalisationEntity?>
}
