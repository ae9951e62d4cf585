/*
 * Stores and reads three view-history tables (tile overlays, CTA sets and PDP entries) on a Room
 * database, as the concrete ViewHistoryDao. Writes go through three insert adapters. Their bind
 * methods flatten each entity into the positional parameters of an INSERT OR ABORT, including the
 * nested refresh-policy, label-parameter, render-hint and behaviour objects. The two getters
 * reverse that mapping column by column. Durations and instants pass through DateConverter,
 * booleans are stored as 1 or 0, and string lists and the PDP episodeToPlay value go through two
 * type converters fetched lazily from the database. deleteAll and replaceAll run the superclass
 * body inside one suspending transaction; the clear and insert helpers each run blocking on a
 * writable connection inside a transaction, and the getters run on a read-only connection.
 */
package com.galratec.feature.viewhistory.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performInTransactionSuspending
import androidx.sqlite.SQLiteStatement
import browse.db.entity.BehaviourEntity
import browse.db.entity.LabelParametersEntity
import browse.db.entity.RefreshPolicyEntity
import browse.db.entity.RenderHintEntity
import browse.db.entity.TtlEntity
import app.browse.converter.EntityListCodec
import app.time3.DateConverter
import java.time.Duration
import java.time.Instant
import kotlin.reflect.KClass
import app.persistence.EntityJsonMapper
import viewhistory.entity.ViewHistoryCtaSetEntity
import viewhistory.entity.ViewHistoryPdpEntity
import viewhistory.entity.ViewHistoryTileOverlayEntity

/**
 * Implements the abstract ViewHistoryDao on top of the given RoomDatabase. Every query and insert
 * below names its columns explicitly, so any change to an entity's columns must be mirrored here
 * in the SQL text, the bind indices and the read-side column lookups.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
internal class ViewHistoryDao_Impl(
  __db: RoomDatabase,
) : ViewHistoryDao() {
  /**
   * The database that every performBlocking and performInTransactionSuspending call below runs
   * against. The two lazy fields also read their registered type converters from it.
   */
  private val __db: RoomDatabase

  /**
   * Holds the INSERT text and bind logic for tile overlays. insertTileOverlays reuses it on each
   * call instead of building SQL per row.
   */
  private val __insertAdapterOfViewHistoryTileOverlayEntity: EntityInsertAdapter<ViewHistoryTileOverlayEntity>

  /**
   * Insert adapter for CTA-set rows; its bind fills all 43 parameters of the view_history_cta_set
   * insert.
   */
  private val __insertAdapterOfViewHistoryCtaSetEntity: EntityInsertAdapter<ViewHistoryCtaSetEntity>

  /**
   * Insert adapter for PDP rows; its bind fills the six parameters of the view_history_pdp insert.
   */
  private val __insertAdapterOfViewHistoryPdpEntity: EntityInsertAdapter<ViewHistoryPdpEntity>

  // Type converters registered on the database, resolved on first use.
  private val __migration: EntityListCodec by lazy {
    // checkNotNull throws IllegalStateException when no EntityListCodec instance is registered on
    // the database. Because the value is lazy, that failure surfaces on first use rather than at
    // construction. First use is the first non-null segment list bound in a CTA insert, or the
    // first non-null segment column read in getCtaSets.
    checkNotNull(__db.getTypeConverter(EntityListCodec::class))
  }

  /**
   * Resolved the same way as __migration and fails the same way when missing. The PDP bind calls
   * encode on every row, so the first PDP insert always triggers this lookup.
   */
  private val __migration_1: EntityJsonMapper by lazy {
    checkNotNull(__db.getTypeConverter(EntityJsonMapper::class))
  }

  /**
   * The fields are declared without initializers and assigned here. The adapter objects only
   * capture this class; their bind methods reach the lazy converters at insert time, so no
   * converter is resolved during construction.
   */
  init {
    this.__db = __db
    // Tile-overlay adapter. Parameter index n in bind matches the n-th name in the column list, so
    // reordering either side without the other silently writes values into the wrong columns.
    this.__insertAdapterOfViewHistoryTileOverlayEntity = object : EntityInsertAdapter<ViewHistoryTileOverlayEntity>() {
      // With OR ABORT, a row that breaks a table constraint makes the statement fail with an
      // exception instead of replacing or skipping the existing row.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `view_history_tile_overlay` (`viewing_history_id`,`stream_position`,`updated_at`,`refresh_policy_cooldown`,`refresh_policy_ttl_value`,`refresh_policy_ttl_type`) VALUES (?,?,?,?,?,?)"

      // Maps one entity to parameters 1..6: id, stream position, updated time, then the three
      // flattened refresh-policy columns.
      protected override fun bind(statement: SQLiteStatement, entity: ViewHistoryTileOverlayEntity) {
        // The id is bound directly with no null branch, so this column is always written with a
        // value.
        statement.bindText(1, entity.tellaVanId)
        val _tmpStreamPosition: Duration? = entity.streamPosition
        // A null Duration stays NULL in the column; otherwise DateConverter turns it into the Long
        // that is stored.
        val _tmp: Long? = if (_tmpStreamPosition == null) null else DateConverter.durationToMillis(_tmpStreamPosition)
        if (_tmp == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmp)
        }
        val _tmpUpdatedAt: Instant? = entity.updatedAt
        // Same nullable path as the stream position, using the Instant conversion for the
        // updated_at column.
        val _tmp_1: Long? = if (_tmpUpdatedAt == null) null else DateConverter.instantToMillis(_tmpUpdatedAt)
        if (_tmp_1 == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmp_1)
        }
        // The nested refresh policy has no table of its own. Its cooldown goes to column 4 and its
        // ttl to columns 5 and 6, and the whole group is NULL when the policy is null.
        val _tmpRefreshPolicy: RefreshPolicyEntity? = entity.refreshPolicy
        if (_tmpRefreshPolicy != null) {
          // Cooldown is nullable inside a present policy, so column 4 can be NULL even when the
          // policy exists.
          val _tmpCooldown: Duration? = _tmpRefreshPolicy.cooldown
          val _tmp_2: Long? = if (_tmpCooldown == null) null else DateConverter.durationToMillis(_tmpCooldown)
          if (_tmp_2 == null) {
            statement.bindNull(4)
          } else {
            statement.bindLong(4, _tmp_2)
          }
          // The ttl value and type are always written together: both are bound when ttl exists,
          // and both are NULL when it does not.
          val _tmpTtl: TtlEntity? = _tmpRefreshPolicy.ttl
          if (_tmpTtl != null) {
            // ttl.value is converted without a null check, so a present ttl always produces a Long
            // in column 5.
            val _tmp_3: Long = DateConverter.durationToMillis(_tmpTtl.value)
            statement.bindLong(5, _tmp_3)
            statement.bindText(6, _tmpTtl.type)
          } else {
            statement.bindNull(5)
            statement.bindNull(6)
          }
        } else {
          // A null policy writes NULL to all three policy columns. A policy whose cooldown and ttl
          // are both null writes the same three NULLs, and getTileOverlays cannot tell the two
          // cases apart.
          statement.bindNull(4)
          statement.bindNull(5)
          statement.bindNull(6)
        }
      }
    }
    // CTA-set adapter. The 43 parameters split into 1..10 (own fields plus label parameters),
    // 11..30 (the 20 render-hint fields) and 31..43 (the 13 behaviour fields).
    this.__insertAdapterOfViewHistoryCtaSetEntity = object : EntityInsertAdapter<ViewHistoryCtaSetEntity>() {
      // Note that the accessibility column here is the camelCase accessibilityLabelKey, while the
      // PDP table uses accessibility_label_key. Hand-written SQL against these tables must use
      // each exact name.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `view_history_cta_set` (`viewing_history_id`,`feature`,`action_index`,`code`,`selected`,`parent_behaviour`,`accessibilityLabelKey`,`label_key`,`label_parameters_episode_number`,`label_parameters_season_number`,`render_hint_orientation`,`render_hint_template`,`render_hint_group_template`,`render_hint_sub_template`,`render_hint_view_all`,`render_hint_hide_title`,`render_hint_hide_logo`,`render_hint_sort`,`render_hint_autoplay`,`render_hint_show_if_kids_profile`,`render_hint_interaction`,`render_hint_secondary_navigation`,`render_hint_numbered_rail`,`render_hint_style`,`render_hint_title`,`render_hint_eyebrow`,`render_hint_tile_metadata_area`,`render_hint_cta_set`,`render_hint_context_menu_cta_set`,`render_hint_image_template`,`behaviour_action`,`behaviour_type`,`behaviour_uuid`,`behaviour_id`,`behaviour_pvid`,`behaviour_slug`,`behaviour_path`,`behaviour_tile_id`,`behaviour_provider_series_id`,`behaviour_service_key`,`behaviour_stream_position`,`behaviour_required_account_segments`,`behaviour_required_content_segments`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Fills parameters in strict column order. Each nested object, when null, is replaced by a
      // run of NULLs of the same width, so later indices never shift.
      protected override fun bind(statement: SQLiteStatement, entity: ViewHistoryCtaSetEntity) {
        // Columns 1 to 4 (id, feature, action index, code) have no null branch and are always
        // bound with values.
        statement.bindText(1, entity.tellaVanId)
        statement.bindText(2, entity.feature)
        // The Int action index is widened to Long for binding, for example 3 becomes 3L, and
        // getCtaSets narrows it back with toInt.
        statement.bindLong(3, entity.actionIndex.toLong())
        statement.bindText(4, entity.code)
        // Nullable booleans are stored as integers: true becomes 1, false becomes 0, and null
        // stays NULL. Every boolean field below uses this same rule.
        val _tmp: Int? = entity.selected?.let { if (it) 1 else 0 }
        if (_tmp == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmp.toLong())
        }
        val _tmp_1: Int? = entity.parentBehaviour?.let { if (it) 1 else 0 }
        if (_tmp_1 == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmp_1.toLong())
        }
        // Nullable strings are either bound as text or bound as NULL; the same pattern repeats for
        // every optional text field in this method.
        if (entity.accessibilityLabelKey == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, entity.accessibilityLabelKey)
        }
        if (entity.labelKey == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, entity.labelKey)
        }
        // Label parameters fill columns 9 and 10. A null object and an object whose episode and
        // season numbers are both null are written identically as two NULLs.
        val _tmpLabelParameters: LabelParametersEntity? = entity.labelParameters
        if (_tmpLabelParameters != null) {
          if (_tmpLabelParameters.episodeNumber == null) {
            statement.bindNull(9)
          } else {
            statement.bindText(9, _tmpLabelParameters.episodeNumber)
          }
          if (_tmpLabelParameters.seasonNumber == null) {
            statement.bindNull(10)
          } else {
            statement.bindText(10, _tmpLabelParameters.seasonNumber)
          }
        } else {
          statement.bindNull(9)
          statement.bindNull(10)
        }
        // Render-hint fields fill columns 11 to 30 in constructor order: four template strings,
        // nine booleans, then seven strings.
        val _tmpRenderHint: RenderHintEntity? = entity.renderHint
        if (_tmpRenderHint != null) {
          if (_tmpRenderHint.orientation == null) {
            statement.bindNull(11)
          } else {
            statement.bindText(11, _tmpRenderHint.orientation)
          }
          if (_tmpRenderHint.template == null) {
            statement.bindNull(12)
          } else {
            statement.bindText(12, _tmpRenderHint.template)
          }
          if (_tmpRenderHint.groupTemplate == null) {
            statement.bindNull(13)
          } else {
            statement.bindText(13, _tmpRenderHint.groupTemplate)
          }
          if (_tmpRenderHint.subTemplate == null) {
            statement.bindNull(14)
          } else {
            statement.bindText(14, _tmpRenderHint.subTemplate)
          }
          // From here to column 23 the nine render-hint booleans each map to 1, 0 or NULL by the
          // rule above.
          val _tmp_2: Int? = _tmpRenderHint.viewAll?.let { if (it) 1 else 0 }
          if (_tmp_2 == null) {
            statement.bindNull(15)
          } else {
            statement.bindLong(15, _tmp_2.toLong())
          }
          val _tmp_3: Int? = _tmpRenderHint.hideTitle?.let { if (it) 1 else 0 }
          if (_tmp_3 == null) {
            statement.bindNull(16)
          } else {
            statement.bindLong(16, _tmp_3.toLong())
          }
          val _tmp_4: Int? = _tmpRenderHint.hideLogo?.let { if (it) 1 else 0 }
          if (_tmp_4 == null) {
            statement.bindNull(17)
          } else {
            statement.bindLong(17, _tmp_4.toLong())
          }
          val _tmp_5: Int? = _tmpRenderHint.sort?.let { if (it) 1 else 0 }
          if (_tmp_5 == null) {
            statement.bindNull(18)
          } else {
            statement.bindLong(18, _tmp_5.toLong())
          }
          val _tmp_6: Int? = _tmpRenderHint.autoplay?.let { if (it) 1 else 0 }
          if (_tmp_6 == null) {
            statement.bindNull(19)
          } else {
            statement.bindLong(19, _tmp_6.toLong())
          }
          val _tmp_7: Int? = _tmpRenderHint.showIfKidsProfile?.let { if (it) 1 else 0 }
          if (_tmp_7 == null) {
            statement.bindNull(20)
          } else {
            statement.bindLong(20, _tmp_7.toLong())
          }
          val _tmp_8: Int? = _tmpRenderHint.interaction?.let { if (it) 1 else 0 }
          if (_tmp_8 == null) {
            statement.bindNull(21)
          } else {
            statement.bindLong(21, _tmp_8.toLong())
          }
          val _tmp_9: Int? = _tmpRenderHint.secondaryNavigation?.let { if (it) 1 else 0 }
          if (_tmp_9 == null) {
            statement.bindNull(22)
          } else {
            statement.bindLong(22, _tmp_9.toLong())
          }
          val _tmp_10: Int? = _tmpRenderHint.numberedRail?.let { if (it) 1 else 0 }
          if (_tmp_10 == null) {
            statement.bindNull(23)
          } else {
            statement.bindLong(23, _tmp_10.toLong())
          }
          // Columns 24 to 30 hold the remaining optional render-hint strings.
          if (_tmpRenderHint.style == null) {
            statement.bindNull(24)
          } else {
            statement.bindText(24, _tmpRenderHint.style)
          }
          if (_tmpRenderHint.title == null) {
            statement.bindNull(25)
          } else {
            statement.bindText(25, _tmpRenderHint.title)
          }
          if (_tmpRenderHint.eyebrow == null) {
            statement.bindNull(26)
          } else {
            statement.bindText(26, _tmpRenderHint.eyebrow)
          }
          if (_tmpRenderHint.tileMetadataArea == null) {
            statement.bindNull(27)
          } else {
            statement.bindText(27, _tmpRenderHint.tileMetadataArea)
          }
          if (_tmpRenderHint.ctaSet == null) {
            statement.bindNull(28)
          } else {
            statement.bindText(28, _tmpRenderHint.ctaSet)
          }
          if (_tmpRenderHint.contextMenuCtaSet == null) {
            statement.bindNull(29)
          } else {
            statement.bindText(29, _tmpRenderHint.contextMenuCtaSet)
          }
          if (_tmpRenderHint.imageTemplate == null) {
            statement.bindNull(30)
          } else {
            statement.bindText(30, _tmpRenderHint.imageTemplate)
          }
        } else {
          // With no render hint, all 20 columns 11 to 30 are NULL. getCtaSets turns that pattern
          // back into a null render hint.
          statement.bindNull(11)
          statement.bindNull(12)
          statement.bindNull(13)
          statement.bindNull(14)
          statement.bindNull(15)
          statement.bindNull(16)
          statement.bindNull(17)
          statement.bindNull(18)
          statement.bindNull(19)
          statement.bindNull(20)
          statement.bindNull(21)
          statement.bindNull(22)
          statement.bindNull(23)
          statement.bindNull(24)
          statement.bindNull(25)
          statement.bindNull(26)
          statement.bindNull(27)
          statement.bindNull(28)
          statement.bindNull(29)
          statement.bindNull(30)
        }
        // The behaviour is non-nullable, so columns 31 to 43 are always written. The action at 31
        // is bound without a null check.
        val _tmpBehaviour: BehaviourEntity = entity.behaviour
        statement.bindText(31, _tmpBehaviour.action)
        if (_tmpBehaviour.type == null) {
          statement.bindNull(32)
        } else {
          statement.bindText(32, _tmpBehaviour.type)
        }
        if (_tmpBehaviour.uuid == null) {
          statement.bindNull(33)
        } else {
          statement.bindText(33, _tmpBehaviour.uuid)
        }
        if (_tmpBehaviour.id == null) {
          statement.bindNull(34)
        } else {
          statement.bindText(34, _tmpBehaviour.id)
        }
        if (_tmpBehaviour.pvid == null) {
          statement.bindNull(35)
        } else {
          statement.bindText(35, _tmpBehaviour.pvid)
        }
        if (_tmpBehaviour.slug == null) {
          statement.bindNull(36)
        } else {
          statement.bindText(36, _tmpBehaviour.slug)
        }
        if (_tmpBehaviour.path == null) {
          statement.bindNull(37)
        } else {
          statement.bindText(37, _tmpBehaviour.path)
        }
        if (_tmpBehaviour.tileId == null) {
          statement.bindNull(38)
        } else {
          statement.bindText(38, _tmpBehaviour.tileId)
        }
        if (_tmpBehaviour.providerSeriesId == null) {
          statement.bindNull(39)
        } else {
          statement.bindText(39, _tmpBehaviour.providerSeriesId)
        }
        if (_tmpBehaviour.serviceKey == null) {
          statement.bindNull(40)
        } else {
          statement.bindText(40, _tmpBehaviour.serviceKey)
        }
        // Unlike the tile overlay's Duration, the behaviour stream position is already a Long and
        // is stored as is with no DateConverter step.
        if (_tmpBehaviour.streamPosition == null) {
          statement.bindNull(41)
        } else {
          statement.bindLong(41, _tmpBehaviour.streamPosition)
        }
        // Each segment list is encoded to a single text value by the EntityListCodec. The let
        // means a null list skips the codec, including its lazy lookup, and binds NULL.
        val _tmp_11: String? = _tmpBehaviour.requiredAccountSegments?.let { __migration.encodeStringList(it) }
        if (_tmp_11 == null) {
          statement.bindNull(42)
        } else {
          statement.bindText(42, _tmp_11)
        }
        val _tmp_12: String? = _tmpBehaviour.requiredContentSegments?.let { __migration.encodeStringList(it) }
        if (_tmp_12 == null) {
          statement.bindNull(43)
        } else {
          statement.bindText(43, _tmp_12)
        }
      }
    }
    // PDP adapter. It writes six columns keyed by atomNodeId, with the same nullable Duration and
    // Instant handling as the tile-overlay adapter.
    this.__insertAdapterOfViewHistoryPdpEntity = object : EntityInsertAdapter<ViewHistoryPdpEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `view_history_pdp` (`atom_node_id`,`stream_position`,`label_key`,`accessibility_label_key`,`episode_to_play`,`updated_at`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ViewHistoryPdpEntity) {
        // atomNodeId is bound without a null check, so column 1 always has a value.
        statement.bindText(1, entity.atomNodeId)
        val _tmpStreamPosition: Duration? = entity.streamPosition
        // A null stream position is written as NULL; otherwise the DateConverter result is
        // written.
        val _tmp: Long? = if (_tmpStreamPosition == null) null else DateConverter.durationToMillis(_tmpStreamPosition)
        if (_tmp == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmp)
        }
        if (entity.labelKey == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, entity.labelKey)
        }
        if (entity.accessibilityLabelKey == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, entity.accessibilityLabelKey)
        }
        // episodeToPlay is passed to the mapper whatever its value, and only a null result from
        // encode leads to a NULL column.
        val _tmp_1: String? = __migration_1.encode(entity.episodeToPlay)
        if (_tmp_1 == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmp_1)
        }
        val _tmpUpdatedAt: Instant? = entity.updatedAt
        // The updated_at timestamp goes last, in column 6, matching its position in the column
        // list.
        val _tmp_2: Long? = if (_tmpUpdatedAt == null) null else DateConverter.instantToMillis(_tmpUpdatedAt)
        if (_tmp_2 == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmp_2)
        }
      }
    }
  }

  /**
   * Runs the superclass deleteAll inside one suspending transaction. Its database work commits
   * only if the body returns normally and is rolled back if it throws.
   */
  public override suspend fun deleteAll(): Unit = performInTransactionSuspending(__db) {
    super@ViewHistoryDao_Impl.deleteAll()
  }

  /**
   * Takes the three replacement lists for the three view-history tables.
   */
  public override suspend fun replaceAll(
    tileOverlays: List<ViewHistoryTileOverlayEntity>,
    ctaSets: List<ViewHistoryCtaSetEntity>,
    pdpEntries: List<ViewHistoryPdpEntity>,
  ): Unit = performInTransactionSuspending(__db) {
    // Runs the superclass replacement logic inside a single transaction, so its database work
    // commits together or is rolled back together when an exception escapes.
    super@ViewHistoryDao_Impl.replaceAll(tileOverlays, ctaSets, pdpEntries)
  }

  /**
   * The arguments false and true ask for a writable connection inside a transaction. The DELETE
   * has no WHERE clause, so it removes every row of the table.
   */
  protected override fun clearTileOverlays() {
    return performBlocking(__db, false, true) { _connection ->
      val _sql: String = "DELETE FROM view_history_tile_overlay"
      // The statement is prepared, stepped exactly once and closed in finally, so it is released
      // even when the step throws.
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same pattern as clearTileOverlays, applied to the CTA-set table: writable, in a transaction,
   * and removes every row.
   */
  protected override fun clearCtaSets() {
    return performBlocking(__db, false, true) { _connection ->
      val _sql: String = "DELETE FROM view_history_cta_set"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same pattern for the PDP table; it removes every row.
   */
  protected override fun clearPdpEntries() {
    return performBlocking(__db, false, true) { _connection ->
      val _sql: String = "DELETE FROM view_history_pdp"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The adapter binds and executes its INSERT once per list element. An empty list writes nothing.
   * A constraint failure throws out of this transaction, so rows already inserted by the same call
   * are not kept.
   */
  protected override fun insertCtaSets(entities: List<ViewHistoryCtaSetEntity>) {
    performBlocking(__db, false, true) { _connection ->
      this@ViewHistoryDao_Impl.__insertAdapterOfViewHistoryCtaSetEntity.insert(_connection, entities)
    }
  }

  /**
   * Inserts each PDP entity through its adapter, with the same transaction and failure behaviour
   * as insertCtaSets.
   */
  protected override fun insertPdpEntries(entities: List<ViewHistoryPdpEntity>) {
    performBlocking(__db, false, true) { _connection ->
      this@ViewHistoryDao_Impl.__insertAdapterOfViewHistoryPdpEntity.insert(_connection, entities)
    }
  }

  /**
   * Inserts each tile overlay through its adapter, with the same transaction and failure behaviour
   * as insertCtaSets.
   */
  protected override fun insertTileOverlays(entities: List<ViewHistoryTileOverlayEntity>) {
    performBlocking(__db, false, true) { _connection ->
      this@ViewHistoryDao_Impl.__insertAdapterOfViewHistoryTileOverlayEntity.insert(_connection,
          entities)
    }
  }

  /**
   * Reads every tile-overlay row on a read-only connection with no transaction. The query has no
   * ORDER BY, so callers must not rely on the order of the returned list.
   */
  public override fun getTileOverlays(): List<ViewHistoryTileOverlayEntity> {
    return performBlocking(__db, true, false) { _connection ->
      val _sql: String = "SELECT * FROM view_history_tile_overlay"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow
        // throws if a name is missing, so a renamed column fails here instead of returning wrong
        // data.
        val _columnIndexOfTellaVanId: Int = getColumnIndexOrThrow(_stmt, "viewing_history_id")
        val _columnIndexOfStreamPosition: Int = getColumnIndexOrThrow(_stmt, "stream_position")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updated_at")
        val _columnIndexOfRefreshPolicyCooldown: Int = getColumnIndexOrThrow(_stmt, "refresh_policy_cooldown")
        val _columnIndexOfRefreshPolicyTtlValue: Int = getColumnIndexOrThrow(_stmt, "refresh_policy_ttl_value")
        val _columnIndexOfRefreshPolicyTtlType: Int = getColumnIndexOrThrow(_stmt, "refresh_policy_ttl_type")
        // The loop adds one entity per row; an empty table yields an empty list.
        val _result: MutableList<ViewHistoryTileOverlayEntity> = mutableListOf()
        // step advances to the next row and returns false after the last one, which ends the loop.
        while (_stmt.step()) {
          val _item: ViewHistoryTileOverlayEntity
          val _tmpTellaVanId: String
          // The id is read as non-null text, matching the unconditional bindText on insert.
          _tmpTellaVanId = _stmt.getText(_columnIndexOfTellaVanId)
          val _tmpStreamPosition: Duration?
          val _tmp: Long?
          if (_stmt.isNull(_columnIndexOfStreamPosition)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfStreamPosition)
          }
          // A non-null Long is converted back to a Duration with DateConverter, reversing the
          // insert-side conversion.
          _tmpStreamPosition = if (_tmp == null) null else DateConverter.millisToDuration(_tmp)
          val _tmpUpdatedAt: Instant?
          val _tmp_1: Long?
          if (_stmt.isNull(_columnIndexOfUpdatedAt)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfUpdatedAt)
          }
          // Same reversal for updated_at, rebuilding an Instant from the stored Long.
          _tmpUpdatedAt = if (_tmp_1 == null) null else DateConverter.millisToInstant(_tmp_1)
          val _tmpRefreshPolicy: RefreshPolicyEntity?
          if (_stmt.isNull(_columnIndexOfRefreshPolicyCooldown) && _stmt.isNull(_columnIndexOfRefreshPolicyTtlValue) && _stmt.isNull(_columnIndexOfRefreshPolicyTtlType)) {
            _tmpRefreshPolicy = null
          } else {
            val _tmpCooldown: Duration?
            val _tmp_2: Long?
            if (_stmt.isNull(_columnIndexOfRefreshPolicyCooldown)) {
              _tmp_2 = null
            } else {
              _tmp_2 = _stmt.getLong(_columnIndexOfRefreshPolicyCooldown)
            }
            _tmpCooldown = if (_tmp_2 == null) null else DateConverter.millisToDuration(_tmp_2)
            val _tmpTtl: TtlEntity?
            if (_stmt.isNull(_columnIndexOfRefreshPolicyTtlValue) && _stmt.isNull(_columnIndexOfRefreshPolicyTtlType)) {
              _tmpTtl = null
            } else {
              val _tmpDuration: Duration
              val _tmp_3: Long
              _tmp_3 = _stmt.getLong(_columnIndexOfRefreshPolicyTtlValue)
              _tmpDuration = DateConverter.millisToDuration(_tmp_3)
              val _tmpType: String
              _tmpType = _stmt.getText(_columnIndexOfRefreshPolicyTtlType)
              _tmpTtl = TtlEntity(_tmpDuration, _tmpType)
            }
            // For example, a stored cooldown with two NULL ttl columns gives
            // RefreshPolicyEntity(cooldown, null).
            _tmpRefreshPolicy = RefreshPolicyEntity(_tmpCooldown, _tmpTtl)
          }
          // Constructor order differs from column order: the refresh policy is passed before
          // updatedAt.
          _item = ViewHistoryTileOverlayEntity(_tmpTellaVanId, _tmpStreamPosition, _tmpRefreshPolicy, _tmpUpdatedAt)
          _result.add(_item)
        }
        // The try block's last expression is the list, and it becomes performBlocking's return
        // value.
        _result
      } finally {
        // The statement is closed on both normal return and exceptions thrown while reading rows.
        _stmt.close()
      }
    }
  }

  /**
   * Reads every CTA-set row, sorted by viewing_history_id. Rows that share an id have no defined
   * order among themselves.
   */
  public override fun getCtaSets(): List<ViewHistoryCtaSetEntity> {
    return performBlocking(__db, true, false) { _connection ->
      val _sql: String = "SELECT * FROM view_history_cta_set ORDER BY viewing_history_id"
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // All 43 column positions are resolved by name before reading. They must match the column
        // names used in the CTA insert.
        val _columnIndexOfTellaVanId: Int = getColumnIndexOrThrow(_stmt, "viewing_history_id")
        val _columnIndexOfFeature: Int = getColumnIndexOrThrow(_stmt, "feature")
        val _columnIndexOfActionIndex: Int = getColumnIndexOrThrow(_stmt, "action_index")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfSelected: Int = getColumnIndexOrThrow(_stmt, "selected")
        val _columnIndexOfParentBehaviour: Int = getColumnIndexOrThrow(_stmt, "parent_behaviour")
        val _columnIndexOfAccessibilityLabelKey: Int = getColumnIndexOrThrow(_stmt, "accessibilityLabelKey")
        val _columnIndexOfLabelKey: Int = getColumnIndexOrThrow(_stmt, "label_key")
        val _columnIndexOfLabelParametersEpisodeNumber: Int = getColumnIndexOrThrow(_stmt, "label_parameters_episode_number")
        val _columnIndexOfLabelParametersSeasonNumber: Int = getColumnIndexOrThrow(_stmt, "label_parameters_season_number")
        val _columnIndexOfRenderHintOrientation: Int = getColumnIndexOrThrow(_stmt, "render_hint_orientation")
        val _columnIndexOfRenderHintTemplate: Int = getColumnIndexOrThrow(_stmt, "render_hint_template")
        val _columnIndexOfRenderHintGroupTemplate: Int = getColumnIndexOrThrow(_stmt, "render_hint_group_template")
        val _columnIndexOfRenderHintSubTemplate: Int = getColumnIndexOrThrow(_stmt, "render_hint_sub_template")
        val _columnIndexOfRenderHintViewAll: Int = getColumnIndexOrThrow(_stmt, "render_hint_view_all")
        val _columnIndexOfRenderHintHideTitle: Int = getColumnIndexOrThrow(_stmt, "render_hint_hide_title")
        val _columnIndexOfRenderHintHideLogo: Int = getColumnIndexOrThrow(_stmt, "render_hint_hide_logo")
        val _columnIndexOfRenderHintSort: Int = getColumnIndexOrThrow(_stmt, "render_hint_sort")
        val _columnIndexOfRenderHintAutoplay: Int = getColumnIndexOrThrow(_stmt, "render_hint_autoplay")
        val _columnIndexOfRenderHintShowIfKidsProfile: Int = getColumnIndexOrThrow(_stmt, "render_hint_show_if_kids_profile")
        val _columnIndexOfRenderHintInteraction: Int = getColumnIndexOrThrow(_stmt, "render_hint_interaction")
        val _columnIndexOfRenderHintSecondaryNavigation: Int = getColumnIndexOrThrow(_stmt, "render_hint_secondary_navigation")
        val _columnIndexOfRenderHintNumberedRail: Int = getColumnIndexOrThrow(_stmt, "render_hint_numbered_rail")
        val _columnIndexOfRenderHintStyle: Int = getColumnIndexOrThrow(_stmt, "render_hint_style")
        val _columnIndexOfRenderHintTitle: Int = getColumnIndexOrThrow(_stmt, "render_hint_title")
        val _columnIndexOfRenderHintEyebrow: Int = getColumnIndexOrThrow(_stmt, "render_hint_eyebrow")
        val _columnIndexOfRenderHintTileMetadataArea: Int = getColumnIndexOrThrow(_stmt, "render_hint_tile_metadata_area")
        val _columnIndexOfRenderHintCtaSet: Int = getColumnIndexOrThrow(_stmt, "render_hint_cta_set")
        val _columnIndexOfRenderHintContextMenuCtaSet: Int = getColumnIndexOrThrow(_stmt, "render_hint_context_menu_cta_set")
        val _columnIndexOfRenderHintImageTemplate: Int = getColumnIndexOrThrow(_stmt, "render_hint_image_template")
        val _columnIndexOfBehaviourAction: Int = getColumnIndexOrThrow(_stmt, "behaviour_action")
        val _columnIndexOfBehaviourType: Int = getColumnIndexOrThrow(_stmt, "behaviour_type")
        val _columnIndexOfBehaviourUuid: Int = getColumnIndexOrThrow(_stmt, "behaviour_uuid")
        val _columnIndexOfBehaviourId: Int = getColumnIndexOrThrow(_stmt, "behaviour_id")
        val _columnIndexOfBehaviourPvid: Int = getColumnIndexOrThrow(_stmt, "behaviour_pvid")
        val _columnIndexOfBehaviourSlug: Int = getColumnIndexOrThrow(_stmt, "behaviour_slug")
        val _columnIndexOfBehaviourPath: Int = getColumnIndexOrThrow(_stmt, "behaviour_path")
        val _columnIndexOfBehaviourTileId: Int = getColumnIndexOrThrow(_stmt, "behaviour_tile_id")
        val _columnIndexOfBehaviourProviderSeriesId: Int = getColumnIndexOrThrow(_stmt, "behaviour_provider_series_id")
        val _columnIndexOfBehaviourServiceKey: Int = getColumnIndexOrThrow(_stmt, "behaviour_service_key")
        val _columnIndexOfBehaviourStreamPosition: Int = getColumnIndexOrThrow(_stmt, "behaviour_stream_position")
        val _columnIndexOfBehaviourRequiredAccountSegments: Int = getColumnIndexOrThrow(_stmt, "behaviour_required_account_segments")
        val _columnIndexOfBehaviourRequiredContentSegments: Int = getColumnIndexOrThrow(_stmt, "behaviour_required_content_segments")
        val _result: MutableList<ViewHistoryCtaSetEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ViewHistoryCtaSetEntity
          val _tmpTellaVanId: String
          _tmpTellaVanId = _stmt.getText(_columnIndexOfTellaVanId)
          val _tmpFeature: String
          _tmpFeature = _stmt.getText(_columnIndexOfFeature)
          val _tmpActionIndex: Int
          // Stored as Long and narrowed back to Int, which reverses the widening done in bind.
          _tmpActionIndex = _stmt.getLong(_columnIndexOfActionIndex).toInt()
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpSelected: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfSelected)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfSelected).toInt()
          }
          _tmpSelected = _tmp?.let { it != 0 }
          val _tmpParentBehaviour: Boolean?
          val _tmp_1: Int?
          if (_stmt.isNull(_columnIndexOfParentBehaviour)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfParentBehaviour).toInt()
          }
          _tmpParentBehaviour = _tmp_1?.let { it != 0 }
          val _tmpAccessibilityLabelKey: String?
          if (_stmt.isNull(_columnIndexOfAccessibilityLabelKey)) {
            _tmpAccessibilityLabelKey = null
          } else {
            _tmpAccessibilityLabelKey = _stmt.getText(_columnIndexOfAccessibilityLabelKey)
          }
          val _tmpLabelKey: String?
          if (_stmt.isNull(_columnIndexOfLabelKey)) {
            _tmpLabelKey = null
          } else {
            _tmpLabelKey = _stmt.getText(_columnIndexOfLabelKey)
          }
          val _tmpLabelParameters: LabelParametersEntity?
          if (_stmt.isNull(_columnIndexOfLabelParametersEpisodeNumber) && _stmt.isNull(_columnIndexOfLabelParametersSeasonNumber)) {
            _tmpLabelParameters = null
          } else {
            val _tmpEpisodeNumber: String?
            if (_stmt.isNull(_columnIndexOfLabelParametersEpisodeNumber)) {
              _tmpEpisodeNumber = null
            } else {
              _tmpEpisodeNumber = _stmt.getText(_columnIndexOfLabelParametersEpisodeNumber)
            }
            val _tmpSeasonNumber: String?
            if (_stmt.isNull(_columnIndexOfLabelParametersSeasonNumber)) {
              _tmpSeasonNumber = null
            } else {
              _tmpSeasonNumber = _stmt.getText(_columnIndexOfLabelParametersSeasonNumber)
            }
            _tmpLabelParameters = LabelParametersEntity(_tmpEpisodeNumber, _tmpSeasonNumber)
          }
          val _tmpRenderHint: RenderHintEntity?
          if (_stmt.isNull(_columnIndexOfRenderHintOrientation) &&
            _stmt.isNull(_columnIndexOfRenderHintTemplate) && _stmt.isNull(_columnIndexOfRenderHintGroupTemplate)
            && _stmt.isNull(_columnIndexOfRenderHintSubTemplate) &&
            _stmt.isNull(_columnIndexOfRenderHintViewAll) && _stmt.isNull(_columnIndexOfRenderHintHideTitle)
            && _stmt.isNull(_columnIndexOfRenderHintHideLogo) && _stmt.isNull(_columnIndexOfRenderHintSort)
            && _stmt.isNull(_columnIndexOfRenderHintAutoplay) &&
            _stmt.isNull(_columnIndexOfRenderHintShowIfKidsProfile) && _stmt.isNull(_columnIndexOfRenderHintInteraction)
            && _stmt.isNull(_columnIndexOfRenderHintSecondaryNavigation) &&
            _stmt.isNull(_columnIndexOfRenderHintNumberedRail) && _stmt.isNull(_columnIndexOfRenderHintStyle)
            && _stmt.isNull(_columnIndexOfRenderHintTitle) && _stmt.isNull(_columnIndexOfRenderHintEyebrow)
            && _stmt.isNull(_columnIndexOfRenderHintTileMetadataArea) &&
            _stmt.isNull(_columnIndexOfRenderHintCtaSet) && _stmt.isNull(_columnIndexOfRenderHintContextMenuCtaSet)
            && _stmt.isNull(_columnIndexOfRenderHintImageTemplate)) {
            _tmpRenderHint = null
          } else {
            val _tmpOrientation: String?
            if (_stmt.isNull(_columnIndexOfRenderHintOrientation)) {
              _tmpOrientation = null
            } else {
              _tmpOrientation = _stmt.getText(_columnIndexOfRenderHintOrientation)
            }
            val _tmpTemplate: String?
            if (_stmt.isNull(_columnIndexOfRenderHintTemplate)) {
              _tmpTemplate = null
            } else {
              _tmpTemplate = _stmt.getText(_columnIndexOfRenderHintTemplate)
            }
            val _tmpGroupTemplate: String?
            if (_stmt.isNull(_columnIndexOfRenderHintGroupTemplate)) {
              _tmpGroupTemplate = null
            } else {
              _tmpGroupTemplate = _stmt.getText(_columnIndexOfRenderHintGroupTemplate)
            }
            val _tmpSubTemplate: String?
            if (_stmt.isNull(_columnIndexOfRenderHintSubTemplate)) {
              _tmpSubTemplate = null
            } else {
              _tmpSubTemplate = _stmt.getText(_columnIndexOfRenderHintSubTemplate)
            }
            // The nine render-hint booleans below follow the same NULL, zero and non-zero rule as
            // selected.
            val _tmpViewAll: Boolean?
            val _tmp_2: Int?
            if (_stmt.isNull(_columnIndexOfRenderHintViewAll)) {
              _tmp_2 = null
            } else {
              _tmp_2 = _stmt.getLong(_columnIndexOfRenderHintViewAll).toInt()
            }
            _tmpViewAll = _tmp_2?.let { it != 0 }
            val _tmpHideTitle: Boolean?
            val _tmp_3: Int?
            if (_stmt.isNull(_columnIndexOfRenderHintHideTitle)) {
              _tmp_3 = null
            } else {
              _tmp_3 = _stmt.getLong(_columnIndexOfRenderHintHideTitle).toInt()
            }
            _tmpHideTitle = _tmp_3?.let { it != 0 }
            val _tmpHideLogo: Boolean?
            val _tmp_4: Int?
            if (_stmt.isNull(_columnIndexOfRenderHintHideLogo)) {
              _tmp_4 = null
            } else {
              _tmp_4 = _stmt.getLong(_columnIndexOfRenderHintHideLogo).toInt()
            }
            _tmpHideLogo = _tmp_4?.let { it != 0 }
            val _tmpSort: Boolean?
            val _tmp_5: Int?
            if (_stmt.isNull(_columnIndexOfRenderHintSort)) {
              _tmp_5 = null
            } else {
              _tmp_5 = _stmt.getLong(_columnIndexOfRenderHintSort).toInt()
            }
            _tmpSort = _tmp_5?.let { it != 0 }
            val _tmpAutoplay: Boolean?
            val _tmp_6: Int?
            if (_stmt.isNull(_columnIndexOfRenderHintAutoplay)) {
              _tmp_6 = null
            } else {
              _tmp_6 = _stmt.getLong(_columnIndexOfRenderHintAutoplay).toInt()
            }
            _tmpAutoplay = _tmp_6?.let { it != 0 }
            val _tmpShowIfKidsProfile: Boolean?
            val _tmp_7: Int?
            if (_stmt.isNull(_columnIndexOfRenderHintShowIfKidsProfile)) {
              _tmp_7 = null
            } else {
              _tmp_7 = _stmt.getLong(_columnIndexOfRenderHintShowIfKidsProfile).toInt()
            }
            _tmpShowIfKidsProfile = _tmp_7?.let { it != 0 }
            val _tmpInteraction: Boolean?
            val _tmp_8: Int?
            if (_stmt.isNull(_columnIndexOfRenderHintInteraction)) {
              _tmp_8 = null
            } else {
              _tmp_8 = _stmt.getLong(_columnIndexOfRenderHintInteraction).toInt()
            }
            _tmpInteraction = _tmp_8?.let { it != 0 }
            val _tmpSecondaryNavigation: Boolean?
            val _tmp_9: Int?
            if (_stmt.isNull(_columnIndexOfRenderHintSecondaryNavigation)) {
              _tmp_9 = null
            } else {
              _tmp_9 = _stmt.getLong(_columnIndexOfRenderHintSecondaryNavigation).toInt()
            }
            _tmpSecondaryNavigation = _tmp_9?.let { it != 0 }
            val _tmpNumberedRail: Boolean?
            val _tmp_10: Int?
            if (_stmt.isNull(_columnIndexOfRenderHintNumberedRail)) {
              _tmp_10 = null
            } else {
              _tmp_10 = _stmt.getLong(_columnIndexOfRenderHintNumberedRail).toInt()
            }
            _tmpNumberedRail = _tmp_10?.let { it != 0 }
            val _tmpStyle: String?
            if (_stmt.isNull(_columnIndexOfRenderHintStyle)) {
              _tmpStyle = null
            } else {
              _tmpStyle = _stmt.getText(_columnIndexOfRenderHintStyle)
            }
            val _tmpTitle: String?
            if (_stmt.isNull(_columnIndexOfRenderHintTitle)) {
              _tmpTitle = null
            } else {
              _tmpTitle = _stmt.getText(_columnIndexOfRenderHintTitle)
            }
            val _tmpEyebrow: String?
            if (_stmt.isNull(_columnIndexOfRenderHintEyebrow)) {
              _tmpEyebrow = null
            } else {
              _tmpEyebrow = _stmt.getText(_columnIndexOfRenderHintEyebrow)
            }
            val _tmpTileMetadataArea: String?
            if (_stmt.isNull(_columnIndexOfRenderHintTileMetadataArea)) {
              _tmpTileMetadataArea = null
            } else {
              _tmpTileMetadataArea = _stmt.getText(_columnIndexOfRenderHintTileMetadataArea)
            }
            val _tmpCtaSet: String?
            if (_stmt.isNull(_columnIndexOfRenderHintCtaSet)) {
              _tmpCtaSet = null
            } else {
              _tmpCtaSet = _stmt.getText(_columnIndexOfRenderHintCtaSet)
            }
            val _tmpContextMenuCtaSet: String?
            if (_stmt.isNull(_columnIndexOfRenderHintContextMenuCtaSet)) {
              _tmpContextMenuCtaSet = null
            } else {
              _tmpContextMenuCtaSet = _stmt.getText(_columnIndexOfRenderHintContextMenuCtaSet)
            }
            val _tmpImageTemplate: String?
            if (_stmt.isNull(_columnIndexOfRenderHintImageTemplate)) {
              _tmpImageTemplate = null
            } else {
              _tmpImageTemplate = _stmt.getText(_columnIndexOfRenderHintImageTemplate)
            }
            // Arguments are passed positionally in the same order the adapter bound columns 11 to
            // 30.
            _tmpRenderHint = RenderHintEntity(_tmpOrientation, _tmpTemplate, _tmpGroupTemplate, _tmpSubTemplate,
                _tmpViewAll, _tmpHideTitle, _tmpHideLogo, _tmpSort, _tmpAutoplay,
                _tmpShowIfKidsProfile, _tmpInteraction, _tmpSecondaryNavigation, _tmpNumberedRail,
                _tmpStyle, _tmpTitle, _tmpEyebrow, _tmpTileMetadataArea, _tmpCtaSet,
                _tmpContextMenuCtaSet, _tmpImageTemplate)
          }
          // The behaviour is never null: it is always constructed, and its action is read as
          // non-null text.
          val _tmpBehaviour: BehaviourEntity
          val _tmpAction: String
          _tmpAction = _stmt.getText(_columnIndexOfBehaviourAction)
          val _tmpType: String?
          if (_stmt.isNull(_columnIndexOfBehaviourType)) {
            _tmpType = null
          } else {
            _tmpType = _stmt.getText(_columnIndexOfBehaviourType)
          }
          val _tmpUuid: String?
          if (_stmt.isNull(_columnIndexOfBehaviourUuid)) {
            _tmpUuid = null
          } else {
            _tmpUuid = _stmt.getText(_columnIndexOfBehaviourUuid)
          }
          val _tmpId: String?
          if (_stmt.isNull(_columnIndexOfBehaviourId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getText(_columnIndexOfBehaviourId)
          }
          val _tmpPvid: String?
          if (_stmt.isNull(_columnIndexOfBehaviourPvid)) {
            _tmpPvid = null
          } else {
            _tmpPvid = _stmt.getText(_columnIndexOfBehaviourPvid)
          }
          val _tmpSlug: String?
          if (_stmt.isNull(_columnIndexOfBehaviourSlug)) {
            _tmpSlug = null
          } else {
            _tmpSlug = _stmt.getText(_columnIndexOfBehaviourSlug)
          }
          val _tmpPath: String?
          if (_stmt.isNull(_columnIndexOfBehaviourPath)) {
            _tmpPath = null
          } else {
            _tmpPath = _stmt.getText(_columnIndexOfBehaviourPath)
          }
          val _tmpTileId: String?
          if (_stmt.isNull(_columnIndexOfBehaviourTileId)) {
            _tmpTileId = null
          } else {
            _tmpTileId = _stmt.getText(_columnIndexOfBehaviourTileId)
          }
          val _tmpProviderSeriesId: String?
          if (_stmt.isNull(_columnIndexOfBehaviourProviderSeriesId)) {
            _tmpProviderSeriesId = null
          } else {
            _tmpProviderSeriesId = _stmt.getText(_columnIndexOfBehaviourProviderSeriesId)
          }
          val _tmpServiceKey: String?
          if (_stmt.isNull(_columnIndexOfBehaviourServiceKey)) {
            _tmpServiceKey = null
          } else {
            _tmpServiceKey = _stmt.getText(_columnIndexOfBehaviourServiceKey)
          }
          // The behaviour stream position is read back as a raw Long, with no Duration conversion.
          val _tmpStreamPosition: Long?
          if (_stmt.isNull(_columnIndexOfBehaviourStreamPosition)) {
            _tmpStreamPosition = null
          } else {
            _tmpStreamPosition = _stmt.getLong(_columnIndexOfBehaviourStreamPosition)
          }
          val _tmpRequiredAccountSegments: List<String>?
          val _tmp_11: String?
          if (_stmt.isNull(_columnIndexOfBehaviourRequiredAccountSegments)) {
            _tmp_11 = null
          } else {
            _tmp_11 = _stmt.getText(_columnIndexOfBehaviourRequiredAccountSegments)
          }
          // Non-null text is decoded back into a list by the same codec that encoded it on insert.
          _tmpRequiredAccountSegments = if (_tmp_11 == null) null else __migration.decodeStringList(_tmp_11)
          val _tmpRequiredContentSegments: List<String>?
          val _tmp_12: String?
          if (_stmt.isNull(_columnIndexOfBehaviourRequiredContentSegments)) {
            _tmp_12 = null
          } else {
            _tmp_12 = _stmt.getText(_columnIndexOfBehaviourRequiredContentSegments)
          }
          _tmpRequiredContentSegments = if (_tmp_12 == null) null else __migration.decodeStringList(_tmp_12)
          // Positional arguments follow columns 31 to 43 in order.
          _tmpBehaviour = BehaviourEntity(_tmpAction, _tmpType, _tmpUuid, _tmpId, _tmpPvid, _tmpSlug,
              _tmpPath, _tmpTileId, _tmpProviderSeriesId, _tmpServiceKey, _tmpStreamPosition,
              _tmpRequiredAccountSegments, _tmpRequiredContentSegments)
          // Assembles the CTA set from its own fields, the optional label parameters and render
          // hint, and the required behaviour.
          _item = ViewHistoryCtaSetEntity(_tmpTellaVanId, _tmpFeature, _tmpActionIndex,
              _tmpCode, _tmpSelected, _tmpParentBehaviour, _tmpAccessibilityLabelKey, _tmpLabelKey,
              _tmpLabelParameters, _tmpRenderHint, _tmpBehaviour)
          _result.add(_item)
        }
        // The sorted list of rebuilt CTA sets is returned from performBlocking.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Exposes the converter classes that this DAO reads from the database.
   */
  public companion object {
    /**
     * Lists exactly the two converter classes fetched by the lazy __migration and __migration_1
     * fields. A new getTypeConverter lookup here would need its class added to this list.
     */
    public fun getSupportedClasses(): List<KClass<out Any>> = listOf(EntityListCodec::class,
        EntityJsonMapper::class)
  }
}
