/*
 * Flags rails, tiles, content segments, image metadata and refresh policy events as stale, deletes
 * stale rails or all policy events, and counts refreshes in an observer column. Each of these is
 * one SQL statement handed to the shared execute helper with its string arguments. execute
 * prepares, binds, steps and closes that statement inside performSuspending on the database given
 * at construction.
 */
package com.dortano.feature.browse.db.dao

import androidx.room.RoomDatabase
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/**
 * Room implementation of RefreshPolicyDao. Every query is a write that runs in its own
 * transaction; the @Transaction defaults of the interface run their steps in one transaction.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class RefreshPolicyDaoImpl(
  __db: RoomDatabase,
) : RefreshPolicyDao {
  private val __db: RoomDatabase = __db

  /**
   * Prepares [sql], binds [args] in order as text and steps it once.
   */
  private suspend fun execute(sql: String, vararg args: String): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(sql)
    // The finally closes the statement even when binding or stepping throws, so a failed write
    // does not leave a prepared statement open on the connection.
    try {
      // SQLite parameters are 1-based, so the first vararg goes to index 1. With one argument, as
      // in invalidateRail, it fills the single ? placeholder.
      args.forEachIndexed { _index, _arg -> _stmt.bindText(_index + 1, _arg) }
      // UPDATE and DELETE return no rows, so one step runs the statement to completion, and its
      // boolean result is ignored.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun invalidateRail(railId: String): Unit =
      execute("\n    UPDATE rails\n    SET isStale = 1\n    WHERE id = ?\n    ", railId)

  /**
   * Unlike invalidateRail, which matches one rail by id, this flags every rail whose pageId
   * matches.
   */
  public override suspend fun invalidatePage(pageId: String): Unit =
      execute("\n    UPDATE rails\n    SET isStale = 1\n    WHERE pageId = ?\n  ", pageId)

  public override suspend fun invalidateSeries(providerSeriesId: String): Unit =
      execute("UPDATE tiles SET isStale = 1 WHERE providerSeriesId = ?", providerSeriesId)

  public override suspend fun invalidateByAssetProviderVariant(assetProviderVariantId: String): Unit =
      execute("UPDATE content_segments SET isStale = 1 WHERE assetProviderVariantId = ?", assetProviderVariantId)

  public override suspend fun invalidateByPageId(pageId: String): Unit =
      execute("UPDATE image_metadata SET isStale = 1 WHERE pageDataId = ?", pageId)

  public override suspend fun invalidateRailPolicy(railId: String): Unit =
      execute("UPDATE rail_refresh_policy_events SET isStale = 1 WHERE railId = ?", railId)

  public override suspend fun clearAllPolicies(): Unit = execute("DELETE FROM rail_refresh_policy_events")

  /**
   * Segments are reached only through the joins page, rails with that pageId, rail_content_join,
   * tile id. A tile linked to no rail of the page keeps its segments unflagged.
   */
  public override suspend fun invalidatePageData(pageId: String): Unit =
      execute("\n    UPDATE content_segments\n    SET isStale = 1\n    WHERE itemId IN (\n        SELECT t.id\n        FROM tiles t\n        JOIN rail_content_join j ON j.itemId = t.id\n        JOIN rails r ON r.id = j.railId\n        WHERE r.pageId = ?\n    )\n    ", pageId)

  /**
   * Matches policy event rows by their own refreshEvent column, whereas updateEventPolicies
   * matches them through the policies table.
   */
  public override suspend fun updateRefreshEvent(refreshEvent: String): Unit =
      execute("\nUPDATE rail_refresh_policy_events\nSET piiLastRefreshedAt = NULL,\n    isStale = 1\nWHERE refreshEvent = ?\n", refreshEvent)

  public override suspend fun deleteStaleRails(): Unit = execute("DELETE FROM rails WHERE isStale = 1")

  public override suspend fun updateEventPolicies(refreshEvent: String): Unit =
      execute("\nUPDATE rail_refresh_policy_events\nSET piiLastRefreshedAt = NULL,\n    isStale = 1\nWHERE policyId IN (\n    SELECT policyId FROM policies WHERE refresh_event = ?\n)\n", refreshEvent)

  public override suspend fun invalidateByEvent(refreshEvent: String): Unit =
      performInTransactionSuspending(__db) {
    super.invalidateByEvent(refreshEvent)
  }

  public override suspend fun prepareAll(): Unit = execute("UPDATE rail_refresh_policy_events SET isStale = 1")

  public override suspend fun invalidateAll(): Unit = performInTransactionSuspending(__db) {
    super.invalidateAll()
  }

  /**
   * Adds one to every row's observer, so a value of 3 becomes 4.
   */
  public override suspend fun notifyAllRefreshed(): Unit =
      execute("UPDATE rail_refresh_policy_events SET observer = observer + 1")

  public override suspend fun notifyRefreshEvent(refreshEvent: String): Unit =
      execute("UPDATE rail_refresh_policy_events SET observer = observer + 1 WHERE refreshEvent = ?", refreshEvent)

  public companion object {
    // Empty because every value this class binds is text.
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
