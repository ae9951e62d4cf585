package com.dortano.feature.browse.db.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import app.browse.converter.EntityListCodec
import browse.db.entity.ActionsEntity
import browse.db.entity.TileLiveItem
import browse.db.entity.RefreshPolicyEntity
import browse.db.entity.TileDrareLiaEntity
import browse.db.entity.TtlEntity
import java.time.Duration
import java.time.Instant
import javax.annotation.processing.Generated
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass
import app.time3.DateConverter

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class TileDrareLiaDaoImpl(
  private val __db: RoomDatabase,
) : TileDrareLiaDao {
  private val insertionAdapter: EntityUpsertAdapter<TileDrareLiaEntity>

  private val drareLiaDao: EntityListCodec by lazy {
    checkNotNull(__db.getTypeConverter(EntityListCodec::class))
  }

  init {
    this.insertionAdapter = EntityUpsertAdapter<TileDrareLiaEntity>(
      object : EntityInsertAdapter<TileDrareLiaEntity>() {
        protected override fun createQuery(): String = "INSERT INTO `browse_tile_live_details` (`tile_id`,`itemCycleLengthSeconds`,`items`,`updated_at`,`refresh_policy_cooldown`,`refresh_policy_ttl_value`,`refresh_policy_ttl_type`,`actions_expand`,`actions_refresh`,`actions_open`) VALUES (?,?,?,?,?,?,?,?,?,?)"

        protected override fun bind(statement: SQLiteStatement, entity: TileDrareLiaEntity) {
          statement.bindText(1, entity.tileId)
          val _tmpItemCycleLengthSeconds: Int? = entity.itemCycleLengthSeconds
          if (_tmpItemCycleLengthSeconds == null) {
            statement.bindNull(2)
          } else {
            statement.bindLong(2, _tmpItemCycleLengthSeconds.toLong())
          }
          val _tmp: String? = entity.items?.let { drareLiaDao.encodeLocalList(it) }
          if (_tmp == null) {
            statement.bindNull(3)
          } else {
            statement.bindText(3, _tmp)
          }
          val _tmpUpdatedAt: Long? = entity.updatedAt?.let { DateConverter.instantToMillis(it) }
          if (_tmpUpdatedAt == null) {
            statement.bindNull(4)
          } else {
            statement.bindLong(4, _tmpUpdatedAt)
          }
          val _refreshpolicy: RefreshPolicyEntity? = entity.refreshPolicy
          if (_refreshpolicy != null) {
            val _tmpCooldown: Long? = _refreshpolicy.cooldown?.let { DateConverter.durationToMillis(it) }
            if (_tmpCooldown == null) {
              statement.bindNull(5)
            } else {
              statement.bindLong(5, _tmpCooldown)
            }
            val _ttl: TtlEntity? = _refreshpolicy.ttl
            if (_ttl != null) {
              statement.bindLong(6, DateConverter.durationToMillis(_ttl.value))
              statement.bindText(7, _ttl.type)
            } else {
              statement.bindNull(6)
              statement.bindNull(7)
            }
          } else {
            statement.bindNull(5)
            statement.bindNull(6)
            statement.bindNull(7)
          }
          val _actions: ActionsEntity? = entity.actions
          if (_actions != null) {
            val _tmpExpand: String? = _actions.expand
            if (_tmpExpand == null) {
              statement.bindNull(8)
            } else {
              statement.bindText(8, _tmpExpand)
            }
            val _tmpRefresh: String? = _actions.refresh
            if (_tmpRefresh == null) {
              statement.bindNull(9)
            } else {
              statement.bindText(9, _tmpRefresh)
            }
            val _tmpOpen: String? = _actions.open
            if (_tmpOpen == null) {
              statement.bindNull(10)
            } else {
              statement.bindText(10, _tmpOpen)
            }
          } else {
            statement.bindNull(8)
            statement.bindNull(9)
            statement.bindNull(10)
          }
        }
      },
      object : EntityDeleteOrUpdateAdapter<TileDrareLiaEntity>() {
        protected override fun createQuery(): String = "UPDATE `browse_tile_live_details` SET `tile_id` = ?,`itemCycleLengthSeconds` = ?,`items` = ?,`updated_at` = ?,`refresh_policy_cooldown` = ?,`refresh_policy_ttl_value` = ?,`refresh_policy_ttl_type` = ?,`actions_expand` = ?,`actions_refresh` = ?,`actions_open` = ? WHERE `tile_id` = ?"

        protected override fun bind(statement: SQLiteStatement, entity: TileDrareLiaEntity) {
          statement.bindText(1, entity.tileId)
          val _tmpItemCycleLengthSeconds: Int? = entity.itemCycleLengthSeconds
          if (_tmpItemCycleLengthSeconds == null) {
            statement.bindNull(2)
          } else {
            statement.bindLong(2, _tmpItemCycleLengthSeconds.toLong())
          }
          val _tmp: String? = entity.items?.let { drareLiaDao.encodeLocalList(it) }
          if (_tmp == null) {
            statement.bindNull(3)
          } else {
            statement.bindText(3, _tmp)
          }
          val _tmpUpdatedAt: Long? = entity.updatedAt?.let { DateConverter.instantToMillis(it) }
          if (_tmpUpdatedAt == null) {
            statement.bindNull(4)
          } else {
            statement.bindLong(4, _tmpUpdatedAt)
          }
          val _refreshpolicy: RefreshPolicyEntity? = entity.refreshPolicy
          if (_refreshpolicy != null) {
            val _tmpCooldown: Long? = _refreshpolicy.cooldown?.let { DateConverter.durationToMillis(it) }
            if (_tmpCooldown == null) {
              statement.bindNull(5)
            } else {
              statement.bindLong(5, _tmpCooldown)
            }
            val _ttl: TtlEntity? = _refreshpolicy.ttl
            if (_ttl != null) {
              statement.bindLong(6, DateConverter.durationToMillis(_ttl.value))
              statement.bindText(7, _ttl.type)
            } else {
              statement.bindNull(6)
              statement.bindNull(7)
            }
          } else {
            statement.bindNull(5)
            statement.bindNull(6)
            statement.bindNull(7)
          }
          val _actions: ActionsEntity? = entity.actions
          if (_actions != null) {
            val _tmpExpand: String? = _actions.expand
            if (_tmpExpand == null) {
              statement.bindNull(8)
            } else {
              statement.bindText(8, _tmpExpand)
            }
            val _tmpRefresh: String? = _actions.refresh
            if (_tmpRefresh == null) {
              statement.bindNull(9)
            } else {
              statement.bindText(9, _tmpRefresh)
            }
            val _tmpOpen: String? = _actions.open
            if (_tmpOpen == null) {
              statement.bindNull(10)
            } else {
              statement.bindText(10, _tmpOpen)
            }
          } else {
            statement.bindNull(8)
            statement.bindNull(9)
            statement.bindNull(10)
          }
          statement.bindText(11, entity.tileId)
        }
      }
    )
  }


  override suspend fun insert(tileDrareLiaEntity: TileDrareLiaEntity): Unit = performSuspending(db = __db, isReadOnly = false, inTransaction = true) { _connection ->
      this.insertionAdapter.upsert(_connection, tileDrareLiaEntity)
  }


  override fun get(tileId: String): Flow<TileDrareLiaEntity?> {
    val _sql: String = "\n" +
            "            SELECT *\n" +
            "            FROM browse_tile_live_details\n" +
            "            WHERE tile_id = ?\n" +
            "        "
    return createFlow(this.__db, true, arrayOf("browse_tile_live_details")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, tileId)
        val _columnIndexOfTileId: Int = getColumnIndexOrThrow(_stmt, "tile_id")
        val _columnIndexOfItemCycleLengthSeconds: Int = getColumnIndexOrThrow(_stmt, "itemCycleLengthSeconds")
        val _columnIndexOfItems: Int = getColumnIndexOrThrow(_stmt, "items")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfRefreshPolicyCooldown: Int = getColumnIndexOrThrow(_stmt, "refresh_policy_cooldown")
        val _columnIndexOfRefreshPolicyTtlValue: Int = getColumnIndexOrThrow(_stmt, "refresh_policy_ttl_value")
        val _columnIndexOfRefreshPolicyTtlType: Int = getColumnIndexOrThrow(_stmt, "refresh_policy_ttl_type")
        val _columnIndexOfActionsExpand: Int = getColumnIndexOrThrow(_stmt, "actions_expand")
        val _columnIndexOfActionsRefresh: Int = getColumnIndexOrThrow(_stmt, "actions_refresh")
        val _columnIndexOfActionsOpen: Int = getColumnIndexOrThrow(_stmt, "actions_open")
        val _result: TileDrareLiaEntity?
        if (_stmt.step()) {
          val _tmpTileId: String
          _tmpTileId = _stmt.getText(_columnIndexOfTileId)
          val _tmpItemCycleLengthSeconds: Int?
          if (_stmt.isNull(_columnIndexOfItemCycleLengthSeconds)) {
            _tmpItemCycleLengthSeconds = null
          } else {
            _tmpItemCycleLengthSeconds = _stmt.getLong(_columnIndexOfItemCycleLengthSeconds).toInt()
          }
          val _tmpItems: List<TileLiveItem>?
          val _tmp: String?
          if (_stmt.isNull(_columnIndexOfItems)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(_columnIndexOfItems)
          }
          _tmpItems = _tmp?.let { drareLiaDao.decodeLocalList(it) }
          val _tmpUpdatedAt: Instant?
          val _tmp_1: Long?
          if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfUpdatedAt)
          }
          _tmpUpdatedAt = _tmp_1?.let { DateConverter.millisToInstant(it) }
          val _tmpRefreshPolicy: RefreshPolicyEntity?
          if (_stmt.isNull(_columnIndexOfRefreshPolicyCooldown) &&
                _stmt.isNull(_columnIndexOfRefreshPolicyTtlValue) &&
                _stmt.isNull(_columnIndexOfRefreshPolicyTtlType)) {
            _tmpRefreshPolicy = null
          } else {
            val _tmpCooldown: Duration?
            val _tmp_2: Long?
            if (_stmt.isNull(_columnIndexOfRefreshPolicyCooldown)) {
              _tmp_2 = null
            } else {
              _tmp_2 = _stmt.getLong(_columnIndexOfRefreshPolicyCooldown)
            }
            _tmpCooldown = _tmp_2?.let { DateConverter.millisToDuration(it) }
            val _tmpTtl: TtlEntity?
            if (_stmt.isNull(_columnIndexOfRefreshPolicyTtlValue) &&
                  _stmt.isNull(_columnIndexOfRefreshPolicyTtlType)) {
              _tmpTtl = null
            } else {
              val _tmpDuration: Duration
              _tmpDuration = DateConverter.millisToDuration(_stmt.getLong(_columnIndexOfRefreshPolicyTtlValue))
              val _tmpType: String
              _tmpType = _stmt.getText(_columnIndexOfRefreshPolicyTtlType)
              _tmpTtl = TtlEntity(value = _tmpDuration, type = _tmpType)
            }
            _tmpRefreshPolicy = RefreshPolicyEntity(cooldown = _tmpCooldown, ttl = _tmpTtl)
          }
          val _tmpActions: ActionsEntity?
          if (_stmt.isNull(_columnIndexOfActionsExpand) && _stmt.isNull(_columnIndexOfActionsRefresh)
                && _stmt.isNull(_columnIndexOfActionsOpen)) {
            _tmpActions = null
          } else {
            val _tmpExpand: String?
            if (_stmt.isNull(_columnIndexOfActionsExpand)) {
              _tmpExpand = null
            } else {
              _tmpExpand = _stmt.getText(_columnIndexOfActionsExpand)
            }
            val _tmpRefresh: String?
            if (_stmt.isNull(_columnIndexOfActionsRefresh)) {
              _tmpRefresh = null
            } else {
              _tmpRefresh = _stmt.getText(_columnIndexOfActionsRefresh)
            }
            val _tmpOpen: String?
            if (_stmt.isNull(_columnIndexOfActionsOpen)) {
              _tmpOpen = null
            } else {
              _tmpOpen = _stmt.getText(_columnIndexOfActionsOpen)
            }
            _tmpActions = ActionsEntity(expand = _tmpExpand, refresh = _tmpRefresh, open = _tmpOpen)
          }
          _result = TileDrareLiaEntity(tileId = _tmpTileId, itemCycleLengthSeconds =
              _tmpItemCycleLengthSeconds, items = _tmpItems, refreshPolicy = _tmpRefreshPolicy,
              actions = _tmpActions, updatedAt = _tmpUpdatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = listOf(EntityListCodec::class)
  }
}
