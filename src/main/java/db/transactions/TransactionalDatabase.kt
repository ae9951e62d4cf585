package db.transactions

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.coroutines.flow.Flow

/**
 * Interface for running transactions within database.
 */
@Instrumented
interface TransactionalDatabase {

    /**
     * Runs the specified block in a database transaction.
     *
     * @param block the block of code to execute within the transaction
     */
    suspend fun <R> runInTransaction(block: suspend () -> R): R

    /**
     * Observes changes to the specified tables.
     *
     * @param tableNames collection of table names to observe for changes
     * @return a Flow that emits sets of table names
     */
    fun observeTableChanges(tableNames: List<String>): Flow<Set<String>>

    /**
     * Runs the specified block in an exclusive database transaction.
     *
     * @param block the block of code to execute within the exclusive transaction
     */
    suspend fun <R> runInExclusiveTransaction(block: suspend () -> R): R
}
