/*
 * Turns the repository's plain uuid strings into MyStuffEntity rows and passes every call straight
 * to MyStuffDao, with the observed uuid list as its read side.
 */
package mystuff.data

import kotlinx.coroutines.flow.Flow

public class MyStuffRepositoryImpl(
    private val myStuffDao: MyStuffDao,
) : MyStuffRepository {
    override fun deleteByUuid(uuid: String) {
        myStuffDao.deleteByUuid(uuid)
    }

    override fun upsert(uuid: String) {
        myStuffDao.upsert(MyStuffEntity(uuid))
    }

    /**
     * An empty list therefore leaves the table with no rows at all.
     */
    override fun upsertAll(uuids: List<String>) {
        val entities: MutableList<MyStuffEntity> = mutableListOf()
        for (uuid in uuids) {
            entities.add(MyStuffEntity(uuid))
        }
        // We replace everything with the latest uuids (deleting the old ones)
        myStuffDao.replaceAll(entities)
    }

    override fun get(): Flow<List<String>> =
        myStuffDao.observeAllUuids()
}
