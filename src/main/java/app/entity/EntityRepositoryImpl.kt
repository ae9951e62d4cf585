package app.entity

import dao.EntityDao
import kotlinx.coroutines.flow.Flow
import localisation.LocalisationEntity

public class EntityRepositoryImpl(
    private val dao: EntityDao,
) : EntityRepository {
    /**
     * Delegates straight to the DAO with no caching or mapping.
     */
    override suspend fun save(entity: LocalisationEntity) {
        dao.save(entity)
    }

    override fun get(): Flow<LocalisationEntity> {
        return dao.get()
    }
}
