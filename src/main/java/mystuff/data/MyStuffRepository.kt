package mystuff.data

import kotlinx.coroutines.flow.Flow

/**
 * Interface for reading and writing my stuff items in the local datasource.
 */
public interface MyStuffRepository {

    /**
     * Deleting a uuid that is not stored leaves the table unchanged.
     */
    public fun deleteByUuid(uuid: String)

    public fun upsert(uuid: String)

    /**
     * Despite the name, implementations may replace the whole stored set with these uuids.
     */
    public fun upsertAll(uuids: List<String>)

    public fun get(): Flow<List<String>>
}
