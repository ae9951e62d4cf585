/*
 * Implements the entity repository by handing each save and each read directly to the DAO, with no
 * caching or mapping added.
 */
package app.entity

import app.localisation2.EntityDao
import kotlinx.coroutines.flow.Flow
import localisation.LocalisationEntity

public class EntityRepositoryImpl(
    private val dao: EntityDao,
) : EntityRepository {
    override suspend fun save(entity: LocalisationEntity) {
        dao.insert(entity)
    }

    override fun get(): Flow<LocalisationEntity?> {
        return dao.get()
    }
}
