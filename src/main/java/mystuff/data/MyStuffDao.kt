/*
 * Declares Room access to the my_stuff table, whose queries touch only a uuid column: delete one
 * or all rows, upsert rows, and read the uuids once or as a Flow that keeps emitting.
 */
package mystuff.data

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import kotlinx.coroutines.flow.Flow

@Dao
public abstract class MyStuffDao {
    @Transaction
    @Query(
        """
        DELETE from my_stuff
        WHERE uuid = :uuid
        """
    )
    public abstract fun deleteByUuid(uuid: String)

    @Transaction
    @Query(
        """
        DELETE from my_stuff
        """
    )
    public abstract fun deleteAll()

    /**
     * Clears the table and then upserts the given list in one transaction, so both steps commit
     * together or not at all. An empty list leaves the table empty.
     */
    @Transaction
    public open fun replaceAll(entities: List<MyStuffEntity>) {
        deleteAll()
        upsertAll(entities)
    }

    @Query(
        """
        SELECT uuid from my_stuff
        """
    )
    public abstract fun getAllUuids(): List<String>

    @Upsert(entity = MyStuffEntity::class)
    public abstract fun upsertAll(entities: List<MyStuffEntity>)

    @Upsert(entity = MyStuffEntity::class)
    public abstract fun upsert(entity: MyStuffEntity)

    @Query(
        """
        SELECT uuid from my_stuff
        """
    )
    public abstract fun observeAllUuids(): Flow<List<String>>
}
