/*
 * Writes a user's details and their five kinds of child rows through insert-or-update adapters,
 * and streams them back as one UserProfile2. Each single-table write blocks the caller inside its
 * own transaction. writeAllEntities runs the interface's own write sequence inside one suspending
 * transaction. get() watches all six tables, so a write to any of them reruns the query and emits
 * a fresh profile, or null once user_details is empty.
 */
package com.dortano.feature.account.db.dao

import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.profile.UserProfile2
import app.userdetails.UserDetailsAccountSegmentsEntity
import app.userdetails.UserDetailsContentSegmentsEntity
import app.userdetails.UserDetailsDiscoverySegmentsEntity
import app.userdetails.UserDetailsEntitlementsEntity
import app.userdetails.UserDetailsEntity
import app.userdetails.UserDetailsNotificationSegmentsEntity
import app.userdetails2.UserDetailsEntityInput
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room implementation of UserDetailsDao. The upserts pair the table's insert adapter with its
 * update adapter; get() reads the single user_details row with the five child tables keyed by
 * user_details_id.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class UserDetailsDaoImpl(
  __db: RoomDatabase,
) : UserDetailsDao {
  private val __db: RoomDatabase = __db

  /**
   * Each upsert adapter first tries the inserter and, when that insert fails on a primary-key or
   * unique conflict, runs the updater for the same entity instead. Writing an existing id
   * therefore replaces its row rather than throwing.
   */
  private val __upsertAdapterOfUserDetailsEntity: EntityUpsertAdapter<UserDetailsEntity> =
      EntityUpsertAdapter(UserDetailsInserter(), UserDetailsUpdater())

  private val __upsertAdapterOfUserDetailsEntitlementsEntity: EntityUpsertAdapter<UserDetailsEntitlementsEntity> =
      EntityUpsertAdapter(UserDetailsEntitlementsInserter(), UserDetailsEntitlementsUpdater())

  private val __upsertAdapterOfUserDetailsAccountSegmentsEntity: EntityUpsertAdapter<UserDetailsAccountSegmentsEntity> =
      EntityUpsertAdapter(UserDetailsAccountSegmentsInserter(), UserDetailsAccountSegmentsUpdater())

  private val __upsertAdapterOfUserDetailsContentSegmentsEntity: EntityUpsertAdapter<UserDetailsContentSegmentsEntity> =
      EntityUpsertAdapter(UserDetailsContentSegmentsInserter(), UserDetailsContentSegmentsUpdater())

  private val __upsertAdapterOfUserDetailsNotificationSegmentsEntity: EntityUpsertAdapter<UserDetailsNotificationSegmentsEntity> =
      EntityUpsertAdapter(UserDetailsNotificationSegmentsInserter(), UserDetailsNotificationSegmentsUpdater())

  private val __upsertAdapterOfUserDetailsDiscoverySegmentsEntity: EntityUpsertAdapter<UserDetailsDiscoverySegmentsEntity> =
      EntityUpsertAdapter(UserDetailsDiscoverySegmentsInserter(), UserDetailsDiscoverySegmentsUpdater())

  /**
   * The flags ask for a writable connection and a transaction, and the call blocks the calling
   * thread until the upsert commits.
   */
  public override fun insertUserDetails(entity: UserDetailsEntity): Unit =
      performBlocking(__db, false, true) { _connection ->
    __upsertAdapterOfUserDetailsEntity.upsert(_connection, entity)
  }

  /**
   * The list is upserted row by row inside one transaction, so a failure part-way rolls back the
   * rows this call already wrote; an empty list writes nothing.
   */
  public override fun insertEntitlements(entity: List<UserDetailsEntitlementsEntity>): Unit =
      performBlocking(__db, false, true) { _connection ->
    __upsertAdapterOfUserDetailsEntitlementsEntity.upsert(_connection, entity)
  }

  public override fun insertAccountSegments(entity: List<UserDetailsAccountSegmentsEntity>): Unit =
      performBlocking(__db, false, true) { _connection ->
    __upsertAdapterOfUserDetailsAccountSegmentsEntity.upsert(_connection, entity)
  }

  public override fun insertContentSegments(entity: List<UserDetailsContentSegmentsEntity>): Unit =
      performBlocking(__db, false, true) { _connection ->
    __upsertAdapterOfUserDetailsContentSegmentsEntity.upsert(_connection, entity)
  }

  public override fun insertNotificationSegments(entity: List<UserDetailsNotificationSegmentsEntity>): Unit =
      performBlocking(__db, false, true) { _connection ->
    __upsertAdapterOfUserDetailsNotificationSegmentsEntity.upsert(_connection, entity)
  }

  public override fun insertDiscoverySegments(entity: List<UserDetailsDiscoverySegmentsEntity>): Unit =
      performBlocking(__db, false, true) { _connection ->
    __upsertAdapterOfUserDetailsDiscoverySegmentsEntity.upsert(_connection, entity)
  }

  /**
   * The interface's default body runs under performInTransactionSuspending, so the parent row and
   * all child lists it writes commit together or not at all.
   */
  public override suspend fun writeAllEntities(input: UserDetailsEntityInput): Unit =
      performInTransactionSuspending(__db) {
    super.writeAllEntities(input)
  }

  public override suspend fun clearAll() {
    val _sql: String = "DELETE FROM user_details"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // step() executes the DELETE; closing in finally releases the prepared statement even when
        // the delete throws.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun get(): Flow<UserProfile2?> {
    val _sql: String = "SELECT * FROM user_details"
    // Passing true reads inside a transaction, so the parent row and its five child queries see
    // one consistent state; the table list makes the flow rerun whenever any of those tables is
    // written.
    return createFlow(__db, true, arrayOf("user_details_entitlements", "user_details_account_segments",
        "user_details_content_segments", "user_details_discovery_segments",
        "user_details_notification_segments", "user_details")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A missing column fails the query here instead of reading a wrong index later.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProviderTerritory: Int = getColumnIndexOrThrow(_stmt, "providerTerritory")
        val _columnIndexOfHomeTerritory: Int = getColumnIndexOrThrow(_stmt, "homeTerritory")
        // Only the first row is read: one user_details row becomes the profile, extra rows are
        // ignored, and no row makes the flow emit null.
        if (_stmt.step()) {
          val _tmpUserDetails = UserDetailsEntity(
              id = _stmt.getLong(_columnIndexOfId),
              providerTerritory = _stmt.getText(_columnIndexOfProviderTerritory),
              homeTerritory = _stmt.getText(_columnIndexOfHomeTerritory),
          )
          val _id: Long = _tmpUserDetails.id
          UserProfile2(
              userDetails = _tmpUserDetails,
              entitlements = readChildren(_connection, "user_details_entitlements", _id) { s ->
                UserDetailsEntitlementsEntity(s.getLong(0), s.getText(1), s.getText(2))
              },
              accountSegments = readChildren(_connection, "user_details_account_segments", _id) { s ->
                UserDetailsAccountSegmentsEntity(s.getLong(0), s.getText(1))
              },
              contentSegments = readChildren(_connection, "user_details_content_segments", _id) { s ->
                UserDetailsContentSegmentsEntity(s.getLong(0), s.getText(1))
              },
              discoverySegments = readChildren(_connection, "user_details_discovery_segments", _id) { s ->
                UserDetailsDiscoverySegmentsEntity(s.getLong(0), s.getText(1))
              },
              notificationSegments = readChildren(_connection, "user_details_notification_segments", _id) { s ->
                UserDetailsNotificationSegmentsEntity(s.getLong(0), s.getText(1))
              },
          )
        } else {
          null
        }
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads the rows of one child table that belong to the given user_details id. The entitlement
   * table selects state as its third column; the segment tables stop at name.
   */
  private fun <T> readChildren(
    _connection: SQLiteConnection,
    table: String,
    userDetailsId: Long,
    read: (SQLiteStatement) -> T,
  ): List<T> {
    // Children are read by position, so this column order fixes the indexes: 0 is user_details_id,
    // 1 is name, and, for entitlements only, 2 is state, which the entitlement lambda in get()
    // reads with getText(2).
    val _columns: String = if (table == "user_details_entitlements") "`user_details_id`,`name`,`state`"
        else "`user_details_id`,`name`"
    // The table name is spliced into the SQL and the id is bound as a parameter; get() passes only
    // the five fixed child table names.
    val _stmt: SQLiteStatement = _connection.prepare("SELECT $_columns FROM `$table` WHERE `user_details_id` = ?")
    try {
      _stmt.bindLong(1, userDetailsId)
      val _result: MutableList<T> = mutableListOf()
      // Each step() moves to the next matching row; a user with no rows in this table gets an
      // empty list.
      while (_stmt.step()) {
        _result.add(read(_stmt))
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Empty because none of these queries needs a type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
