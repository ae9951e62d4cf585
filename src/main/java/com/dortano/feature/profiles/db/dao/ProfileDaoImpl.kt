/*
 * Room DAO implementation that stores personas as flat rows and rebuilds them. The insert adapter
 * writes each PersonaEntity into one row of positional parameters, and readPersona reads a row
 * back by column name into the nested entity. Writes run through performSuspending as write
 * transactions. The composite operations call the interface's own default bodies inside
 * performInTransactionSuspending. Reads return Flows from createFlow that re-run whenever the
 * table they read changes, while the two converters registered on the database turn lists and maps
 * into text on the way in and back on the way out.
 */
package com.dortano.feature.profiles.db.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.browse.converter.EntityListCodec
import app.profiles.entity.AccessibilityEntity
import app.profiles.entity.AllPersonasEntity
import app.profiles.entity.AvatarEntity
import app.profiles.entity.AvatarLink
import app.profiles.entity.AvatarLinks
import app.profiles.entity.PersonaControls
import app.profiles.entity.PersonaDataCapture
import app.profiles.entity.PersonaEntity
import app.profiles.entity.PersonaGames
import app.profiles.entity.PersonaLinkEntity
import app.profiles.entity.PersonaObfuscatedId
import app.profiles.entity.PersonaOnboarding
import app.profiles.entity.PersonaVideoPlaybackSettings
import app.profiles.entity.PersonasMetadataEntity
import app.profiles.entity.SubtitleDetailsEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import persistence.json.PersonaJsonStore

/**
 * PersonasDao over SQLiteConnection statements: persona rows are written to the `persona` table
 * (PersonaEntity's columns, embedded objects flattened with their prefixes) and the list metadata
 * to `personas_metadata`. The interface's SQL names a `personas` table with a `personaId` column,
 * which the schema at version 73 does not have: the queries here read its `persona` table by `id`.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION")
public class ProfileDaoImpl(
  __db: RoomDatabase,
) : PersonasDao {
  /**
   * Kept so that the lazy converter lookups and every perform or createFlow call run against the
   * same database instance.
   */
  private val __db: RoomDatabase = __db

  /**
   * Resolved on first use rather than at construction. If the database was built without a
   * PersonaJsonStore converter, checkNotNull throws IllegalStateException at that first encode or
   * decode, not when the DAO is created. It handles segments, the persona links map and the
   * metadata content map.
   */
  private val __converters: PersonaJsonStore by lazy {
    checkNotNull(__db.getTypeConverter(PersonaJsonStore::class))
  }

  /**
   * Looked up lazily in the same way; EntityListCodec turns the nullable string lists (preferred
   * audio and subtitle languages, game options) into text and back.
   */
  private val __jsonConverters: EntityListCodec by lazy {
    checkNotNull(__db.getTypeConverter(EntityListCodec::class))
  }

  // A row with the same id replaces the stored one.
  private val __insertAdapterOfPersonaEntity: EntityInsertAdapter<PersonaEntity> =
      object : EntityInsertAdapter<PersonaEntity>() {
    // The column order here fixes the meaning of each parameter position in bind: position n fills
    // the nth column, so adding or moving a column means shifting every later bind index with it.
    // Embedded objects appear as prefixed columns, e.g. the avatar's links.franchiseLogo.href
    // becomes avatarlinksfranchise_logohref.
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `persona` (`id`,`display_name`,`type`,`persona_segments`,`is_account_holder`,`is_fallback`,`links`,`display_language`,`display_language_label`,`can_edit`,`can_delete`,`avatarid`,`avatarambient_color`,`avatardominant_color`,`avatarsecondary_color`,`avatarfranchise`,`avatarcharacter`,`avatarlinksfranchise_logohref`,`avatarlinksfranchise_logotype`,`avatarlinksavatar_bottom_clippedhref`,`avatarlinksavatar_bottom_clippedtype`,`accessibilitylanguage`,`accessibilitysubtitleLanguage`,`accessibilityclosedCaptions`,`accessibilityaudioDescription`,`accessibilityaudioPreferredLanguages`,`accessibilitysubtitlesPreferredLanguages`,`accessibilitysubtitle_detailscharacterColour`,`accessibilitysubtitle_detailscharacterSize`,`accessibilitysubtitle_detailsfontStyle`,`accessibilitysubtitle_detailscharacterOpacity`,`accessibilitysubtitle_detailscharacterEdgeAttributes`,`accessibilitysubtitle_detailscharacterEdgeColour`,`accessibilitysubtitle_detailsbackgroundColour`,`accessibilitysubtitle_detailsbackgroundOpacity`,`accessibilitysubtitle_detailswindowColour`,`accessibilitysubtitle_detailswindowOpacity`,`obfuscated_idsfreewheel`,`obfuscated_idsadProfiler`,`obfuscated_idsadSmart`,`obfuscated_idsadobeAnalytics`,`obfuscated_idsalgolia`,`obfuscated_idsbraze`,`obfuscated_idsconviva`,`obfuscated_idsmParticle`,`obfuscated_idsgaming`,`data_capturegender`,`data_capturebirthYear`,`data_capturezipCode`,`data_captureenabled`,`controlspinProtected`,`controlsprotectCreatePersona`,`controlsmaturityRating`,`controlsmaturityRatingLabel`,`controlspin`,`video_playback_settingsvodChannelStartTitleAtBeginning`,`video_playback_settingsautoplay`,`video_playback_settingsdisableBingeAutoplay`,`onboardingisEligible`,`onboardingisOngoing`,`gamesgamertag`,`gamesoptions`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    // Binds one entity into the prepared statement that the adapter runs for each row. Non-null
    // fields bind directly. Each nullable field uses ?.let { bind } ?: bindNull, so a missing
    // value, or a missing parent object, writes SQL NULL. Booleans are stored as 1L or 0L.
    protected override fun bind(statement: SQLiteStatement, entity: PersonaEntity) {
      // The parent is read once so that the ?. chains below share it; if the avatar is null, every
      // avatar parameter from 12 to 21 binds NULL.
      val _avatar: AvatarEntity? = entity.avatar
      // The same applies to accessibility: a null accessibility binds NULL at positions 22 to 37.
      // A null language list binds NULL, while a non-null one, even an empty one, is encoded by
      // EntityListCodec.
      val _accessibility: AccessibilityEntity? = entity.accessibility
      // id and displayName are non-null in the entity, so they bind with bindText directly, and
      // readPersona reads them back without a NULL check.
      statement.bindText(1, entity.id)
      statement.bindText(2, entity.displayName)
      // The enum is stored by its name, e.g. PersonaType.Teen is stored as the text Teen, which
      // __PersonaType_stringToEnum maps back on read; renaming a constant would leave rows already
      // stored unreadable.
      statement.bindText(3, entity.type.name)
      // Lists and maps cannot be bound directly, so the segments here and the links at position 7
      // are encoded to text by PersonaJsonStore; readPersona reverses them with decodeSegments and
      // decodeLicenseMap.
      statement.bindText(4, __converters.encodeSegments(entity.segments))
      statement.bindLong(5, if (entity.isAccountHolder) 1L else 0L)
      // The entity's isFailover flag is stored in the is_fallback column.
      statement.bindLong(6, if (entity.isFailover) 1L else 0L)
      statement.bindText(7, __converters.encodeLicenseMap(entity.links))
      (entity.displayLanguage)?.let { statement.bindText(8, it) } ?: statement.bindNull(8)
      (entity.displayLanguageLabel)?.let { statement.bindText(9, it) } ?: statement.bindNull(9)
      // Positions 1 to 7, 10 and 11 never bind NULL; every other position, from displayLanguage at
      // 8 through the embedded groups, may.
      statement.bindLong(10, if (entity.canEdit) 1L else 0L)
      statement.bindLong(11, if (entity.canDelete) 1L else 0L)
      (_avatar?.id)?.let { statement.bindText(12, it) } ?: statement.bindNull(12)
      (_avatar?.ambientColor)?.let { statement.bindText(13, it) } ?: statement.bindNull(13)
      (_avatar?.dominantColor)?.let { statement.bindText(14, it) } ?: statement.bindNull(14)
      (_avatar?.secondaryColor)?.let { statement.bindText(15, it) } ?: statement.bindNull(15)
      (_avatar?.franchise)?.let { statement.bindText(16, it) } ?: statement.bindNull(16)
      (_avatar?.character)?.let { statement.bindText(17, it) } ?: statement.bindNull(17)
      (_avatar?.links?.franchiseLogo?.href)?.let { statement.bindText(18, it) } ?: statement.bindNull(18)
      (_avatar?.links?.franchiseLogo?.type)?.let { statement.bindText(19, it) } ?: statement.bindNull(19)
      (_avatar?.links?.avatarBottomClipped?.href)?.let { statement.bindText(20, it) } ?: statement.bindNull(20)
      (_avatar?.links?.avatarBottomClipped?.type)?.let { statement.bindText(21, it) } ?: statement.bindNull(21)
      (_accessibility?.language)?.let { statement.bindText(22, it) } ?: statement.bindNull(22)
      (_accessibility?.subtitleLanguage)?.let { statement.bindText(23, it) } ?: statement.bindNull(23)
      (_accessibility?.closedCaptions)?.let { statement.bindLong(24, if (it) 1L else 0L) } ?: statement.bindNull(24)
      (_accessibility?.audioDescription)?.let { statement.bindLong(25, if (it) 1L else 0L) } ?: statement.bindNull(25)
      (_accessibility?.audioPreferredLanguages?.let { __jsonConverters.encodeStringList(it) })?.let { statement.bindText(26, it) } ?: statement.bindNull(26)
      (_accessibility?.subtitlesPreferredLanguages?.let { __jsonConverters.encodeStringList(it) })?.let { statement.bindText(27, it) } ?: statement.bindNull(27)
      (_accessibility?.subtitleDetails?.characterColour)?.let { statement.bindText(28, it) } ?: statement.bindNull(28)
      (_accessibility?.subtitleDetails?.characterSize)?.let { statement.bindText(29, it) } ?: statement.bindNull(29)
      (_accessibility?.subtitleDetails?.fontStyle)?.let { statement.bindText(30, it) } ?: statement.bindNull(30)
      (_accessibility?.subtitleDetails?.characterOpacity)?.let { statement.bindText(31, it) } ?: statement.bindNull(31)
      (_accessibility?.subtitleDetails?.characterEdgeAttributes)?.let { statement.bindText(32, it) } ?: statement.bindNull(32)
      (_accessibility?.subtitleDetails?.characterEdgeColour)?.let { statement.bindText(33, it) } ?: statement.bindNull(33)
      (_accessibility?.subtitleDetails?.backgroundColour)?.let { statement.bindText(34, it) } ?: statement.bindNull(34)
      (_accessibility?.subtitleDetails?.backgroundOpacity)?.let { statement.bindText(35, it) } ?: statement.bindNull(35)
      (_accessibility?.subtitleDetails?.windowColour)?.let { statement.bindText(36, it) } ?: statement.bindNull(36)
      (_accessibility?.subtitleDetails?.windowOpacity)?.let { statement.bindText(37, it) } ?: statement.bindNull(37)
      (entity.obfuscatedIds?.freewheel)?.let { statement.bindText(38, it) } ?: statement.bindNull(38)
      (entity.obfuscatedIds?.adProfiler)?.let { statement.bindText(39, it) } ?: statement.bindNull(39)
      (entity.obfuscatedIds?.adSmart)?.let { statement.bindText(40, it) } ?: statement.bindNull(40)
      (entity.obfuscatedIds?.adobeAnalytics)?.let { statement.bindText(41, it) } ?: statement.bindNull(41)
      (entity.obfuscatedIds?.algolia)?.let { statement.bindText(42, it) } ?: statement.bindNull(42)
      (entity.obfuscatedIds?.braze)?.let { statement.bindText(43, it) } ?: statement.bindNull(43)
      (entity.obfuscatedIds?.conviva)?.let { statement.bindText(44, it) } ?: statement.bindNull(44)
      (entity.obfuscatedIds?.mParticle)?.let { statement.bindText(45, it) } ?: statement.bindNull(45)
      (entity.obfuscatedIds?.gaming)?.let { statement.bindText(46, it) } ?: statement.bindNull(46)
      (entity.dataCapture?.gender)?.let { statement.bindText(47, it) } ?: statement.bindNull(47)
      (entity.dataCapture?.birthYear)?.let { statement.bindText(48, it) } ?: statement.bindNull(48)
      (entity.dataCapture?.zipCode)?.let { statement.bindText(49, it) } ?: statement.bindNull(49)
      (entity.dataCapture?.enabled)?.let { statement.bindLong(50, if (it) 1L else 0L) } ?: statement.bindNull(50)
      (entity.controls?.pinProtected)?.let { statement.bindLong(51, if (it) 1L else 0L) } ?: statement.bindNull(51)
      (entity.controls?.protectCreatePersona)?.let { statement.bindLong(52, if (it) 1L else 0L) } ?: statement.bindNull(52)
      (entity.controls?.talviTia)?.let { statement.bindText(53, it) } ?: statement.bindNull(53)
      (entity.controls?.talviTiaLabel)?.let { statement.bindText(54, it) } ?: statement.bindNull(54)
      (entity.controls?.pin)?.let { statement.bindText(55, it) } ?: statement.bindNull(55)
      (entity.autoplay?.vodChannelStartTitleAtBeginning)?.let { statement.bindLong(56, if (it) 1L else 0L) } ?: statement.bindNull(56)
      (entity.autoplay?.autoplay)?.let { statement.bindLong(57, if (it) 1L else 0L) } ?: statement.bindNull(57)
      (entity.autoplay?.disableBingeAutoplay)?.let { statement.bindLong(58, if (it) 1L else 0L) } ?: statement.bindNull(58)
      (entity.onboarding?.isEligible)?.let { statement.bindLong(59, if (it) 1L else 0L) } ?: statement.bindNull(59)
      (entity.onboarding?.isOngoing)?.let { statement.bindLong(60, if (it) 1L else 0L) } ?: statement.bindNull(60)
      (entity.games?.gamertag)?.let { statement.bindText(61, it) } ?: statement.bindNull(61)
      (entity.games?.options?.let { __jsonConverters.encodeStringList(it) })?.let { statement.bindText(62, it) } ?: statement.bindNull(62)
    }
  }

  /**
   * Writes the metadata entity; under INSERT OR REPLACE, a row that clashes on a key of
   * personas_metadata is replaced instead of causing a failure.
   */
  private val __insertAdapterOfPersonasMetadataEntity: EntityInsertAdapter<PersonasMetadataEntity> =
      object : EntityInsertAdapter<PersonasMetadataEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `personas_metadata` (`internal_id`,`allow_profile_creation`,`is_first_time_setup`,`is_failover`,`generic_links`) VALUES (?,?,?,?,?)"

    // All five values are non-null: internalId as a long, the three flags as 1 or 0, and the links
    // map encoded to text by encodeContentMap, which getMetadata decodes with decodeContentMap.
    protected override fun bind(statement: SQLiteStatement, entity: PersonasMetadataEntity) {
      statement.bindLong(1, entity.internalId)
      statement.bindLong(2, if (entity.allowProfileCreation) 1L else 0L)
      statement.bindLong(3, if (entity.isFirstTimeSetup) 1L else 0L)
      // Here the flag goes into is_failover, whereas the persona table uses an is_fallback column.
      statement.bindLong(4, if (entity.isFailOver) 1L else 0L)
      statement.bindText(5, __converters.encodeContentMap(entity.links))
    }
  }

  /**
   * Inserts the whole list through the adapter in one write transaction (the flags mark it as not
   * read-only and in a transaction), so a row that throws rolls back the rows before it. An empty
   * list writes nothing.
   */
  public override suspend fun insertPersonas(personaList: List<PersonaEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPersonaEntity.insert(_connection, personaList)
  }

  /**
   * Removes every persona row whose id is not among personaIds, so only the listed ids remain. The
   * SQL is built for each call because the number of placeholders equals the list size, e.g. three
   * ids give NOT IN (?,?,?).
   */
  public override suspend fun deletePersonasByIds(personaIds: List<String?>): Unit {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("\n        DELETE FROM persona\n        WHERE id NOT IN (")
    // With an empty list the SQL reads NOT IN (), which SQLite accepts and treats as true for
    // every row, so all personas are deleted.
    appendPlaceholders(_stringBuilder, personaIds.size)
    _stringBuilder.append(")\n    ")
    // The finished SQL is captured by the block below, so it is built once per call, before the
    // transaction starts.
    val _sql: String = _stringBuilder.toString()
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite parameter positions start at 1, so the counter starts there and advances once per
        // id, null or not.
        var _argIndex = 1
        // A null id binds SQL NULL. Under NOT IN, a NULL in the list makes the test false or
        // unknown for every row, so with any null in the list no row is deleted.
        for (_item: String? in personaIds) {
          if (_item == null) _stmt.bindNull(_argIndex) else _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        // A DELETE returns no rows, so a single step runs it to completion.
        _stmt.step()
      } finally {
        // Closed in finally so that the statement is released even when binding or stepping
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * Runs the interface's default clearAndInsertPersonaList inside one transaction, so its steps
   * commit together or, if any throws, roll back together.
   */
  public override suspend fun clearAndInsertPersonaList(personaList: List<PersonaEntity>): Unit =
      performInTransactionSuspending(__db) {
    super@ProfileDaoImpl.clearAndInsertPersonaList(personaList)
  }

  /**
   * Single-row form of insertPersonas, with the same write transaction and the same
   * replace-on-conflict rule.
   */
  public override suspend fun insertPersona(personaEntity: PersonaEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPersonaEntity.insert(_connection, personaEntity)
  }

  /**
   * Writes the metadata row through its own adapter in a write transaction.
   */
  public override suspend fun insertMetadata(personasMetadataEntity: PersonasMetadataEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPersonasMetadataEntity.insert(_connection, personasMetadataEntity)
  }

  /**
   * Returns a Flow that runs the query when collected and again whenever the persona table
   * changes, mapping each row with readPersona. An empty table emits an empty list. There is no
   * ORDER BY, so the list comes in whatever order SQLite returns.
   */
  public override fun getAllPersonas(): Flow<List<PersonaEntity>> {
    val _sql: String = "\n        SELECT * FROM persona\n    "
    // The array names the tables whose changes re-run the query; only persona is listed, so writes
    // to personas_metadata do not re-emit this Flow.
    return createFlow(__db, false, arrayOf("persona")) { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<PersonaEntity> = mutableListOf()
        // Each step moves to the next row, and readPersona reads only the current one.
        while (_stmt.step()) {
          _result.add(readPersona(_stmt))
        }
        _result
      } finally {
        // Closing in finally frees the statement each time the query re-runs.
        _stmt.close()
      }
    }
  }

  /**
   * Emits the first metadata row, or null when personas_metadata is empty, and emits again
   * whenever that table changes.
   */
  public override fun getMetadata(): Flow<PersonasMetadataEntity?> {
    val _sql: String = "\n        SELECT * FROM personas_metadata\n    "
    return createFlow(__db, false, arrayOf("personas_metadata")) { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are resolved by name before stepping, and getColumnIndexOrThrow throws
        // if the result lacks one, so a missing column fails on the first collection even for an
        // empty table.
        val _columnIndexOfInternalId: Int = getColumnIndexOrThrow(_stmt, "internal_id")
        val _columnIndexOfAllowProfileCreation: Int = getColumnIndexOrThrow(_stmt, "allow_profile_creation")
        val _columnIndexOfIsFirstTimeSetup: Int = getColumnIndexOrThrow(_stmt, "is_first_time_setup")
        val _columnIndexOfIsFailOver: Int = getColumnIndexOrThrow(_stmt, "is_failover")
        val _columnIndexOfLinks: Int = getColumnIndexOrThrow(_stmt, "generic_links")
        // Only the first row is read; any later rows are ignored.
        if (_stmt.step()) {
          // generic_links is read with getText without a NULL check, matching bind, which always
          // writes encoded text there.
          PersonasMetadataEntity(
              internalId = _stmt.getLong(_columnIndexOfInternalId),
              allowProfileCreation = _stmt.getLong(_columnIndexOfAllowProfileCreation).toInt() != 0,
              isFirstTimeSetup = _stmt.getLong(_columnIndexOfIsFirstTimeSetup).toInt() != 0,
              isFailOver = _stmt.getLong(_columnIndexOfIsFailOver).toInt() != 0,
              links = __converters.decodeContentMap(_stmt.getText(_columnIndexOfLinks)))
        } else {
          null
        }
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Empties the persona table with one DELETE through execute; collectors of getAllPersonas and
   * getPersona then receive an empty list and null.
   */
  public override suspend fun deletePersonaEntities(): Unit = execute("DELETE FROM persona")

  /**
   * Does the same for personas_metadata, after which getMetadata emits null.
   */
  public override suspend fun deletePersonasMetadata(): Unit = execute("DELETE FROM personas_metadata")

  /**
   * Runs the interface's default setAllPersonas inside one transaction, so if any step throws, the
   * earlier writes roll back together.
   */
  public override suspend fun setAllPersonas(allPersonas: AllPersonasEntity): Unit =
      performInTransactionSuspending(__db) {
    super@ProfileDaoImpl.setAllPersonas(allPersonas)
  }

  /**
   * Wraps the default deleteAllPersonas body in the same way, so it runs as one transaction.
   */
  public override suspend fun deleteAllPersonas(): Unit = performInTransactionSuspending(__db) {
    super@ProfileDaoImpl.deleteAllPersonas()
  }

  /**
   * Watches a single persona by id. It emits null while no row has that id, and emits again
   * whenever anything in the persona table changes, even a row with another id.
   */
  public override fun getPersona(personaId: String): Flow<PersonaEntity?> {
    val _sql: String = "\n        SELECT * FROM persona\n        WHERE id = ?\n    "
    return createFlow(__db, false, arrayOf("persona")) { _connection: SQLiteConnection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // personaId is bound to the only placeholder before the first step, and each re-run binds
        // it again on a newly prepared statement.
        _stmt.bindText(1, personaId)
        // If several rows matched, only the first would be read.
        if (_stmt.step()) readPersona(_stmt) else null
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Shared body for the parameterless DELETE statements: it prepares the SQL, steps once in a
   * write transaction and closes the statement.
   */
  private suspend fun execute(_sql: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  // Maps the current row to a PersonaEntity, the same column mapping PersonaDaoImpl.get() reads.
  private fun readPersona(_stmt: SQLiteStatement): PersonaEntity {
        // Column positions are looked up by name for each row, so the mapping holds whatever order
        // SELECT * returns the columns in; a missing column throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "display_name")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfPersonaSegments: Int = getColumnIndexOrThrow(_stmt, "persona_segments")
        val _columnIndexOfIsAccountHolder: Int = getColumnIndexOrThrow(_stmt, "is_account_holder")
        val _columnIndexOfIsFallback: Int = getColumnIndexOrThrow(_stmt, "is_fallback")
        val _columnIndexOfLinks: Int = getColumnIndexOrThrow(_stmt, "links")
        val _columnIndexOfDisplayLanguage: Int = getColumnIndexOrThrow(_stmt, "display_language")
        val _columnIndexOfDisplayLanguageLabel: Int = getColumnIndexOrThrow(_stmt, "display_language_label")
        val _columnIndexOfCanEdit: Int = getColumnIndexOrThrow(_stmt, "can_edit")
        val _columnIndexOfCanDelete: Int = getColumnIndexOrThrow(_stmt, "can_delete")
        val _columnIndexOfAvatarid: Int = getColumnIndexOrThrow(_stmt, "avatarid")
        val _columnIndexOfAvatarambientColor: Int = getColumnIndexOrThrow(_stmt, "avatarambient_color")
        val _columnIndexOfAvatardominantColor: Int = getColumnIndexOrThrow(_stmt, "avatardominant_color")
        val _columnIndexOfAvatarsecondaryColor: Int = getColumnIndexOrThrow(_stmt, "avatarsecondary_color")
        val _columnIndexOfAvatarfranchise: Int = getColumnIndexOrThrow(_stmt, "avatarfranchise")
        val _columnIndexOfAvatarcharacter: Int = getColumnIndexOrThrow(_stmt, "avatarcharacter")
        val _columnIndexOfAvatarlinksfranchiseLogohref: Int =
            getColumnIndexOrThrow(_stmt, "avatarlinksfranchise_logohref")
        val _columnIndexOfAvatarlinksfranchiseLogotype: Int =
            getColumnIndexOrThrow(_stmt, "avatarlinksfranchise_logotype")
        val _columnIndexOfAvatarlinksavatarBottomClippedhref: Int =
            getColumnIndexOrThrow(_stmt, "avatarlinksavatar_bottom_clippedhref")
        val _columnIndexOfAvatarlinksavatarBottomClippedtype: Int =
            getColumnIndexOrThrow(_stmt, "avatarlinksavatar_bottom_clippedtype")
        val _columnIndexOfAccessibilitylanguage: Int = getColumnIndexOrThrow(_stmt, "accessibilitylanguage")
        val _columnIndexOfAccessibilitysubtitleLanguage: Int =
            getColumnIndexOrThrow(_stmt, "accessibilitysubtitleLanguage")
        val _columnIndexOfAccessibilityclosedCaptions: Int =
            getColumnIndexOrThrow(_stmt, "accessibilityclosedCaptions")
        val _columnIndexOfAccessibilityaudioDescription: Int =
            getColumnIndexOrThrow(_stmt, "accessibilityaudioDescription")
        val _columnIndexOfAccessibilityaudioPreferredLanguages: Int =
            getColumnIndexOrThrow(_stmt, "accessibilityaudioPreferredLanguages")
        val _columnIndexOfAccessibilitysubtitlesPreferredLanguages: Int =
            getColumnIndexOrThrow(_stmt, "accessibilitysubtitlesPreferredLanguages")
        val _columnIndexOfAccessibilitysubtitleDetailscharacterColour: Int =
            getColumnIndexOrThrow(_stmt, "accessibilitysubtitle_detailscharacterColour")
        val _columnIndexOfAccessibilitysubtitleDetailscharacterSize: Int =
            getColumnIndexOrThrow(_stmt, "accessibilitysubtitle_detailscharacterSize")
        val _columnIndexOfAccessibilitysubtitleDetailsfontStyle: Int =
            getColumnIndexOrThrow(_stmt, "accessibilitysubtitle_detailsfontStyle")
        val _columnIndexOfAccessibilitysubtitleDetailscharacterOpacity: Int =
            getColumnIndexOrThrow(_stmt, "accessibilitysubtitle_detailscharacterOpacity")
        val _columnIndexOfAccessibilitysubtitleDetailscharacterEdgeAttributes: Int =
            getColumnIndexOrThrow(_stmt, "accessibilitysubtitle_detailscharacterEdgeAttributes")
        val _columnIndexOfAccessibilitysubtitleDetailscharacterEdgeColour: Int =
            getColumnIndexOrThrow(_stmt, "accessibilitysubtitle_detailscharacterEdgeColour")
        val _columnIndexOfAccessibilitysubtitleDetailsbackgroundColour: Int =
            getColumnIndexOrThrow(_stmt, "accessibilitysubtitle_detailsbackgroundColour")
        val _columnIndexOfAccessibilitysubtitleDetailsbackgroundOpacity: Int =
            getColumnIndexOrThrow(_stmt, "accessibilitysubtitle_detailsbackgroundOpacity")
        val _columnIndexOfAccessibilitysubtitleDetailswindowColour: Int =
            getColumnIndexOrThrow(_stmt, "accessibilitysubtitle_detailswindowColour")
        val _columnIndexOfAccessibilitysubtitleDetailswindowOpacity: Int =
            getColumnIndexOrThrow(_stmt, "accessibilitysubtitle_detailswindowOpacity")
        val _columnIndexOfObfuscatedIdsfreewheel: Int = getColumnIndexOrThrow(_stmt, "obfuscated_idsfreewheel")
        val _columnIndexOfObfuscatedIdsadProfiler: Int = getColumnIndexOrThrow(_stmt, "obfuscated_idsadProfiler")
        val _columnIndexOfObfuscatedIdsadSmart: Int = getColumnIndexOrThrow(_stmt, "obfuscated_idsadSmart")
        val _columnIndexOfObfuscatedIdsadobeAnalytics: Int =
            getColumnIndexOrThrow(_stmt, "obfuscated_idsadobeAnalytics")
        val _columnIndexOfObfuscatedIdsalgolia: Int = getColumnIndexOrThrow(_stmt, "obfuscated_idsalgolia")
        val _columnIndexOfObfuscatedIdsbraze: Int = getColumnIndexOrThrow(_stmt, "obfuscated_idsbraze")
        val _columnIndexOfObfuscatedIdsconviva: Int = getColumnIndexOrThrow(_stmt, "obfuscated_idsconviva")
        val _columnIndexOfObfuscatedIdsmParticle: Int = getColumnIndexOrThrow(_stmt, "obfuscated_idsmParticle")
        val _columnIndexOfObfuscatedIdsgaming: Int = getColumnIndexOrThrow(_stmt, "obfuscated_idsgaming")
        val _columnIndexOfDataCapturegender: Int = getColumnIndexOrThrow(_stmt, "data_capturegender")
        val _columnIndexOfDataCapturebirthYear: Int = getColumnIndexOrThrow(_stmt, "data_capturebirthYear")
        val _columnIndexOfDataCapturezipCode: Int = getColumnIndexOrThrow(_stmt, "data_capturezipCode")
        val _columnIndexOfDataCaptureenabled: Int = getColumnIndexOrThrow(_stmt, "data_captureenabled")
        val _columnIndexOfControlspinProtected: Int = getColumnIndexOrThrow(_stmt, "controlspinProtected")
        val _columnIndexOfControlsprotectCreatePersona: Int =
            getColumnIndexOrThrow(_stmt, "controlsprotectCreatePersona")
        val _columnIndexOfControlsmaturityRating: Int = getColumnIndexOrThrow(_stmt, "controlsmaturityRating")
        val _columnIndexOfControlsmaturityRatingLabel: Int =
            getColumnIndexOrThrow(_stmt, "controlsmaturityRatingLabel")
        val _columnIndexOfControlspin: Int = getColumnIndexOrThrow(_stmt, "controlspin")
        val _columnIndexOfVideoPlaybackSettingsvodChannelStartTitleAtBeginning: Int =
            getColumnIndexOrThrow(_stmt, "video_playback_settingsvodChannelStartTitleAtBeginning")
        val _columnIndexOfVideoPlaybackSettingsautoplay: Int =
            getColumnIndexOrThrow(_stmt, "video_playback_settingsautoplay")
        val _columnIndexOfVideoPlaybackSettingsdisableBingeAutoplay: Int =
            getColumnIndexOrThrow(_stmt, "video_playback_settingsdisableBingeAutoplay")
        val _columnIndexOfOnboardingisEligible: Int = getColumnIndexOrThrow(_stmt, "onboardingisEligible")
        val _columnIndexOfOnboardingisOngoing: Int = getColumnIndexOrThrow(_stmt, "onboardingisOngoing")
        val _columnIndexOfGamesgamertag: Int = getColumnIndexOrThrow(_stmt, "gamesgamertag")
        val _columnIndexOfGamesoptions: Int = getColumnIndexOrThrow(_stmt, "gamesoptions")
        val _tmpId: String
        _tmpId = _stmt.getText(_columnIndexOfId)
        val _tmpDisplayName: String
        _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
        // The type text goes through __PersonaType_stringToEnum, which throws for any name it does
        // not list.
        val _tmpType: PersonaEntity.PersonaType = __PersonaType_stringToEnum(_stmt.getText(_columnIndexOfType))
        // Segments and links decode through the same PersonaJsonStore that encoded them in bind.
        val _tmpPersonaSegments: List<PersonaEntity.SegmentType> =
            __converters.decodeSegments(_stmt.getText(_columnIndexOfPersonaSegments))
        val _tmpIsAccountHolder: Boolean
        // Booleans are stored as 1 or 0, and any nonzero value reads as true, e.g. a stored 2 also
        // gives true.
        _tmpIsAccountHolder = _stmt.getLong(_columnIndexOfIsAccountHolder).toInt() != 0
        val _tmpIsFallback: Boolean
        _tmpIsFallback = _stmt.getLong(_columnIndexOfIsFallback).toInt() != 0
        val _tmpLinks: Map<String, PersonaLinkEntity> =
            __converters.decodeLicenseMap(_stmt.getText(_columnIndexOfLinks))
        // Nullable text columns check isNull before getText, so SQL NULL becomes Kotlin null.
        val _tmpDisplayLanguage: String?
        if (_stmt.isNull(_columnIndexOfDisplayLanguage)) {
          _tmpDisplayLanguage = null
        } else {
          _tmpDisplayLanguage = _stmt.getText(_columnIndexOfDisplayLanguage)
        }
        val _tmpDisplayLanguageLabel: String?
        if (_stmt.isNull(_columnIndexOfDisplayLanguageLabel)) {
          _tmpDisplayLanguageLabel = null
        } else {
          _tmpDisplayLanguageLabel = _stmt.getText(_columnIndexOfDisplayLanguageLabel)
        }
        val _tmpCanEdit: Boolean
        _tmpCanEdit = _stmt.getLong(_columnIndexOfCanEdit).toInt() != 0
        val _tmpCanDelete: Boolean
        _tmpCanDelete = _stmt.getLong(_columnIndexOfCanDelete).toInt() != 0
        // The avatar is null only when all ten avatar columns are NULL; otherwise it is built,
        // even if just one of them has a value. This mirrors bind, which writes all ten as NULL
        // for a null avatar.
        val _tmpAvatar: AvatarEntity?
        if (_stmt.isNull(_columnIndexOfAvatarid) && _stmt.isNull(_columnIndexOfAvatarambientColor) &&
            _stmt.isNull(_columnIndexOfAvatardominantColor) &&
            _stmt.isNull(_columnIndexOfAvatarsecondaryColor) &&
            _stmt.isNull(_columnIndexOfAvatarfranchise) && _stmt.isNull(_columnIndexOfAvatarcharacter) &&
            _stmt.isNull(_columnIndexOfAvatarlinksfranchiseLogohref) &&
            _stmt.isNull(_columnIndexOfAvatarlinksfranchiseLogotype) &&
            _stmt.isNull(_columnIndexOfAvatarlinksavatarBottomClippedhref) &&
            _stmt.isNull(_columnIndexOfAvatarlinksavatarBottomClippedtype)) {
          _tmpAvatar = null
        } else {
          // Once the avatar exists, its id and three colours are read as non-null strings, while
          // franchise and character stay nullable.
          val _tmpId_1: String
          _tmpId_1 = _stmt.getText(_columnIndexOfAvatarid)
          val _tmpAmbientColor: String
          _tmpAmbientColor = _stmt.getText(_columnIndexOfAvatarambientColor)
          val _tmpDominantColor: String
          _tmpDominantColor = _stmt.getText(_columnIndexOfAvatardominantColor)
          val _tmpSecondaryColor: String
          _tmpSecondaryColor = _stmt.getText(_columnIndexOfAvatarsecondaryColor)
          val _tmpFranchise: String?
          if (_stmt.isNull(_columnIndexOfAvatarfranchise)) {
            _tmpFranchise = null
          } else {
            _tmpFranchise = _stmt.getText(_columnIndexOfAvatarfranchise)
          }
          val _tmpCharacter: String?
          if (_stmt.isNull(_columnIndexOfAvatarcharacter)) {
            _tmpCharacter = null
          } else {
            _tmpCharacter = _stmt.getText(_columnIndexOfAvatarcharacter)
          }
          // The links object follows the same all-NULL rule over its four columns, and each
          // AvatarLink inside follows it over its own href and type pair. For example, a stored
          // franchise logo with no bottom clipped image yields AvatarLinks(the franchise logo
          // link, null).
          val _tmpLinks_1: AvatarLinks?
          if (_stmt.isNull(_columnIndexOfAvatarlinksfranchiseLogohref) &&
              _stmt.isNull(_columnIndexOfAvatarlinksfranchiseLogotype) &&
              _stmt.isNull(_columnIndexOfAvatarlinksavatarBottomClippedhref) &&
              _stmt.isNull(_columnIndexOfAvatarlinksavatarBottomClippedtype)) {
            _tmpLinks_1 = null
          } else {
            val _tmpFranchise_1: AvatarLink?
            if (_stmt.isNull(_columnIndexOfAvatarlinksfranchiseLogohref) &&
                _stmt.isNull(_columnIndexOfAvatarlinksfranchiseLogotype)) {
              _tmpFranchise_1 = null
            } else {
              // Once either href or type is present, both are read as non-null strings.
              val _tmpHref: String
              _tmpHref = _stmt.getText(_columnIndexOfAvatarlinksfranchiseLogohref)
              val _tmpType_1: String
              _tmpType_1 = _stmt.getText(_columnIndexOfAvatarlinksfranchiseLogotype)
              _tmpFranchise_1 = AvatarLink(_tmpHref, _tmpType_1)
            }
            val _tmpAvatarBottomClipped: AvatarLink?
            if (_stmt.isNull(_columnIndexOfAvatarlinksavatarBottomClippedhref) &&
                _stmt.isNull(_columnIndexOfAvatarlinksavatarBottomClippedtype)) {
              _tmpAvatarBottomClipped = null
            } else {
              val _tmpHref_1: String
              _tmpHref_1 =
                  _stmt.getText(_columnIndexOfAvatarlinksavatarBottomClippedhref)
              val _tmpType_2: String
              _tmpType_2 = _stmt.getText(_columnIndexOfAvatarlinksavatarBottomClippedtype)
              _tmpAvatarBottomClipped = AvatarLink(_tmpHref_1, _tmpType_2)
            }
            _tmpLinks_1 = AvatarLinks(_tmpFranchise_1, _tmpAvatarBottomClipped)
          }
          _tmpAvatar = AvatarEntity(_tmpId_1, _tmpAmbientColor, _tmpDominantColor,
              _tmpSecondaryColor, _tmpFranchise, _tmpCharacter, _tmpLinks_1)
        }
        // Accessibility is null only when all sixteen of its columns are NULL, so an accessibility
        // written with every field null reads back as null, not as an empty AccessibilityEntity.
        val _tmpAccessibility: AccessibilityEntity?
        if (_stmt.isNull(_columnIndexOfAccessibilitylanguage) &&
            _stmt.isNull(_columnIndexOfAccessibilitysubtitleLanguage) &&
            _stmt.isNull(_columnIndexOfAccessibilityclosedCaptions) &&
            _stmt.isNull(_columnIndexOfAccessibilityaudioDescription) &&
            _stmt.isNull(_columnIndexOfAccessibilityaudioPreferredLanguages) &&
            _stmt.isNull(_columnIndexOfAccessibilitysubtitlesPreferredLanguages) &&
            _stmt.isNull(_columnIndexOfAccessibilitysubtitleDetailscharacterColour) &&
            _stmt.isNull(_columnIndexOfAccessibilitysubtitleDetailscharacterSize) &&
            _stmt.isNull(_columnIndexOfAccessibilitysubtitleDetailsfontStyle) &&
            _stmt.isNull(_columnIndexOfAccessibilitysubtitleDetailscharacterOpacity) &&
            _stmt.isNull(_columnIndexOfAccessibilitysubtitleDetailscharacterEdgeAttributes) &&
            _stmt.isNull(_columnIndexOfAccessibilitysubtitleDetailscharacterEdgeColour) &&
            _stmt.isNull(_columnIndexOfAccessibilitysubtitleDetailsbackgroundColour) &&
            _stmt.isNull(_columnIndexOfAccessibilitysubtitleDetailsbackgroundOpacity) &&
            _stmt.isNull(_columnIndexOfAccessibilitysubtitleDetailswindowColour) &&
            _stmt.isNull(_columnIndexOfAccessibilitysubtitleDetailswindowOpacity)) {
          _tmpAccessibility = null
        } else {
          val _tmpLanguage: String?
          if (_stmt.isNull(_columnIndexOfAccessibilitylanguage)) {
            _tmpLanguage = null
          } else {
            _tmpLanguage = _stmt.getText(_columnIndexOfAccessibilitylanguage)
          }
          val _tmpSubtitleLanguage: String?
          if (_stmt.isNull(_columnIndexOfAccessibilitysubtitleLanguage)) {
            _tmpSubtitleLanguage = null
          } else {
            _tmpSubtitleLanguage = _stmt.getText(_columnIndexOfAccessibilitysubtitleLanguage)
          }
          // Nullable Booleans keep three states: NULL stays null, 0 becomes false and any other
          // integer becomes true.
          val _tmpClosedCaptions: Boolean?
          val _tmp: Int?
          if (_stmt.isNull(_columnIndexOfAccessibilityclosedCaptions)) {
            _tmp = null
          } else {
            _tmp = _stmt.getLong(_columnIndexOfAccessibilityclosedCaptions).toInt()
          }
          _tmpClosedCaptions = _tmp?.let { it != 0 }
          val _tmpAudioDescription: Boolean?
          val _tmp_1: Int?
          if (_stmt.isNull(_columnIndexOfAccessibilityaudioDescription)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _stmt.getLong(_columnIndexOfAccessibilityaudioDescription).toInt()
          }
          _tmpAudioDescription = _tmp_1?.let { it != 0 }
          // Preferred language lists are decoded through EntityListCodec only when the column
          // holds text; NULL stays a null list rather than becoming an empty one.
          val _tmpAudioPreferredLanguages: List<String>?
          val _tmp_2: String?
          if (_stmt.isNull(_columnIndexOfAccessibilityaudioPreferredLanguages)) {
            _tmp_2 = null
          } else {
            _tmp_2 = _stmt.getText(_columnIndexOfAccessibilityaudioPreferredLanguages)
          }
          _tmpAudioPreferredLanguages = _tmp_2?.let { __jsonConverters.decodeStringList(it) }
          val _tmpSubtitlesPreferredLanguages: List<String>?
          val _tmp_3: String?
          if (_stmt.isNull(_columnIndexOfAccessibilitysubtitlesPreferredLanguages)) {
            _tmp_3 = null
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfAccessibilitysubtitlesPreferredLanguages)
          }
          _tmpSubtitlesPreferredLanguages = _tmp_3?.let { __jsonConverters.decodeStringList(it) }
          // Subtitle details follow the same all-NULL rule over their ten columns, and every field
          // inside them stays nullable.
          val _tmpSubtitleDetails: SubtitleDetailsEntity?
          if (_stmt.isNull(_columnIndexOfAccessibilitysubtitleDetailscharacterColour) &&
              _stmt.isNull(_columnIndexOfAccessibilitysubtitleDetailscharacterSize) &&
              _stmt.isNull(_columnIndexOfAccessibilitysubtitleDetailsfontStyle) &&
              _stmt.isNull(_columnIndexOfAccessibilitysubtitleDetailscharacterOpacity) &&
              _stmt.isNull(_columnIndexOfAccessibilitysubtitleDetailscharacterEdgeAttributes) &&
              _stmt.isNull(_columnIndexOfAccessibilitysubtitleDetailscharacterEdgeColour) &&
              _stmt.isNull(_columnIndexOfAccessibilitysubtitleDetailsbackgroundColour) &&
              _stmt.isNull(_columnIndexOfAccessibilitysubtitleDetailsbackgroundOpacity) &&
              _stmt.isNull(_columnIndexOfAccessibilitysubtitleDetailswindowColour) &&
              _stmt.isNull(_columnIndexOfAccessibilitysubtitleDetailswindowOpacity)) {
            _tmpSubtitleDetails = null
          } else {
            val _tmpCharacterColour: String?
            if (_stmt.isNull(_columnIndexOfAccessibilitysubtitleDetailscharacterColour)) {
              _tmpCharacterColour = null
            } else {
              _tmpCharacterColour =
                  _stmt.getText(_columnIndexOfAccessibilitysubtitleDetailscharacterColour)
            }
            val _tmpCharacterSize: String?
            if (_stmt.isNull(_columnIndexOfAccessibilitysubtitleDetailscharacterSize)) {
              _tmpCharacterSize = null
            } else {
              _tmpCharacterSize =
                  _stmt.getText(_columnIndexOfAccessibilitysubtitleDetailscharacterSize)
            }
            val _tmpFontStyle: String?
            if (_stmt.isNull(_columnIndexOfAccessibilitysubtitleDetailsfontStyle)) {
              _tmpFontStyle = null
            } else {
              _tmpFontStyle =
                  _stmt.getText(_columnIndexOfAccessibilitysubtitleDetailsfontStyle)
            }
            val _tmpCharacterOpacity: String?
            if (_stmt.isNull(_columnIndexOfAccessibilitysubtitleDetailscharacterOpacity)) {
              _tmpCharacterOpacity = null
            } else {
              _tmpCharacterOpacity =
                  _stmt.getText(_columnIndexOfAccessibilitysubtitleDetailscharacterOpacity)
            }
            val _tmpCharacterEdgeAttributes: String?
            if (_stmt.isNull(_columnIndexOfAccessibilitysubtitleDetailscharacterEdgeAttributes)) {
              _tmpCharacterEdgeAttributes = null
            } else {
              _tmpCharacterEdgeAttributes =
                  _stmt.getText(_columnIndexOfAccessibilitysubtitleDetailscharacterEdgeAttributes)
            }
            val _tmpCharacterEdgeColour: String?
            if (_stmt.isNull(_columnIndexOfAccessibilitysubtitleDetailscharacterEdgeColour)) {
              _tmpCharacterEdgeColour = null
            } else {
              _tmpCharacterEdgeColour =
                  _stmt.getText(_columnIndexOfAccessibilitysubtitleDetailscharacterEdgeColour)
            }
            val _tmpBackgroundColour: String?
            if (_stmt.isNull(_columnIndexOfAccessibilitysubtitleDetailsbackgroundColour)) {
              _tmpBackgroundColour = null
            } else {
              _tmpBackgroundColour =
                  _stmt.getText(_columnIndexOfAccessibilitysubtitleDetailsbackgroundColour)
            }
            val _tmpBackgroundOpacity: String?
            if (_stmt.isNull(_columnIndexOfAccessibilitysubtitleDetailsbackgroundOpacity)) {
              _tmpBackgroundOpacity = null
            } else {
              _tmpBackgroundOpacity =
                  _stmt.getText(_columnIndexOfAccessibilitysubtitleDetailsbackgroundOpacity)
            }
            val _tmpWindowColour: String?
            if (_stmt.isNull(_columnIndexOfAccessibilitysubtitleDetailswindowColour)) {
              _tmpWindowColour = null
            } else {
              _tmpWindowColour =
                  _stmt.getText(_columnIndexOfAccessibilitysubtitleDetailswindowColour)
            }
            val _tmpWindowOpacity: String?
            if (_stmt.isNull(_columnIndexOfAccessibilitysubtitleDetailswindowOpacity)) {
              _tmpWindowOpacity = null
            } else {
              _tmpWindowOpacity =
                  _stmt.getText(_columnIndexOfAccessibilitysubtitleDetailswindowOpacity)
            }
            // SubtitleDetailsEntity takes its ten values in the same order as their columns.
            _tmpSubtitleDetails = SubtitleDetailsEntity(_tmpCharacterColour, _tmpCharacterSize,
                _tmpFontStyle, _tmpCharacterOpacity, _tmpCharacterEdgeAttributes,
                _tmpCharacterEdgeColour, _tmpBackgroundColour, _tmpBackgroundOpacity,
                _tmpWindowColour, _tmpWindowOpacity)
          }
          // The constructor order here (language, subtitle language, subtitle details, then the
          // flags and lists) differs from the column order, so each value goes in by its position
          // in AccessibilityEntity's constructor.
          _tmpAccessibility = AccessibilityEntity(_tmpLanguage, _tmpSubtitleLanguage,
              _tmpSubtitleDetails, _tmpClosedCaptions, _tmpAudioDescription,
              _tmpAudioPreferredLanguages, _tmpSubtitlesPreferredLanguages)
        }
        // This id group is null only when all nine of its columns are NULL, and each id inside it
        // is an optional string.
        val _tmpObfuscatedIds: PersonaObfuscatedId?
        if (_stmt.isNull(_columnIndexOfObfuscatedIdsfreewheel) &&
            _stmt.isNull(_columnIndexOfObfuscatedIdsadProfiler) &&
            _stmt.isNull(_columnIndexOfObfuscatedIdsadSmart) &&
            _stmt.isNull(_columnIndexOfObfuscatedIdsadobeAnalytics) &&
            _stmt.isNull(_columnIndexOfObfuscatedIdsalgolia) &&
            _stmt.isNull(_columnIndexOfObfuscatedIdsbraze) &&
            _stmt.isNull(_columnIndexOfObfuscatedIdsconviva) &&
            _stmt.isNull(_columnIndexOfObfuscatedIdsmParticle) &&
            _stmt.isNull(_columnIndexOfObfuscatedIdsgaming)) {
          _tmpObfuscatedIds = null
        } else {
          val _tmpFreewheel: String?
          if (_stmt.isNull(_columnIndexOfObfuscatedIdsfreewheel)) {
            _tmpFreewheel = null
          } else {
            _tmpFreewheel = _stmt.getText(_columnIndexOfObfuscatedIdsfreewheel)
          }
          val _tmpAdProfiler: String?
          if (_stmt.isNull(_columnIndexOfObfuscatedIdsadProfiler)) {
            _tmpAdProfiler = null
          } else {
            _tmpAdProfiler = _stmt.getText(_columnIndexOfObfuscatedIdsadProfiler)
          }
          val _tmpAdSmart: String?
          if (_stmt.isNull(_columnIndexOfObfuscatedIdsadSmart)) {
            _tmpAdSmart = null
          } else {
            _tmpAdSmart = _stmt.getText(_columnIndexOfObfuscatedIdsadSmart)
          }
          val _tmpAdobeAnalytics: String?
          if (_stmt.isNull(_columnIndexOfObfuscatedIdsadobeAnalytics)) {
            _tmpAdobeAnalytics = null
          } else {
            _tmpAdobeAnalytics = _stmt.getText(_columnIndexOfObfuscatedIdsadobeAnalytics)
          }
          val _tmpAlgolia: String?
          if (_stmt.isNull(_columnIndexOfObfuscatedIdsalgolia)) {
            _tmpAlgolia = null
          } else {
            _tmpAlgolia = _stmt.getText(_columnIndexOfObfuscatedIdsalgolia)
          }
          val _tmpBraze: String?
          if (_stmt.isNull(_columnIndexOfObfuscatedIdsbraze)) {
            _tmpBraze = null
          } else {
            _tmpBraze = _stmt.getText(_columnIndexOfObfuscatedIdsbraze)
          }
          val _tmpConviva: String?
          if (_stmt.isNull(_columnIndexOfObfuscatedIdsconviva)) {
            _tmpConviva = null
          } else {
            _tmpConviva = _stmt.getText(_columnIndexOfObfuscatedIdsconviva)
          }
          val _tmpMParticle: String?
          if (_stmt.isNull(_columnIndexOfObfuscatedIdsmParticle)) {
            _tmpMParticle = null
          } else {
            _tmpMParticle = _stmt.getText(_columnIndexOfObfuscatedIdsmParticle)
          }
          val _tmpGaming: String?
          if (_stmt.isNull(_columnIndexOfObfuscatedIdsgaming)) {
            _tmpGaming = null
          } else {
            _tmpGaming = _stmt.getText(_columnIndexOfObfuscatedIdsgaming)
          }
          // The nine values go to the constructor in the same order as their columns.
          _tmpObfuscatedIds = PersonaObfuscatedId(_tmpFreewheel, _tmpAdProfiler, _tmpAdSmart,
              _tmpAdobeAnalytics, _tmpAlgolia, _tmpBraze, _tmpConviva, _tmpMParticle, _tmpGaming)
        }
        // Data capture follows the same rule over its four columns; birthYear and zipCode are kept
        // as text, and enabled keeps the three-state Boolean.
        val _tmpDataCapture: PersonaDataCapture?
        if (_stmt.isNull(_columnIndexOfDataCapturegender) &&
            _stmt.isNull(_columnIndexOfDataCapturebirthYear) &&
            _stmt.isNull(_columnIndexOfDataCapturezipCode) &&
            _stmt.isNull(_columnIndexOfDataCaptureenabled)) {
          _tmpDataCapture = null
        } else {
          val _tmpGender: String?
          if (_stmt.isNull(_columnIndexOfDataCapturegender)) {
            _tmpGender = null
          } else {
            _tmpGender = _stmt.getText(_columnIndexOfDataCapturegender)
          }
          val _tmpBirthYear: String?
          if (_stmt.isNull(_columnIndexOfDataCapturebirthYear)) {
            _tmpBirthYear = null
          } else {
            _tmpBirthYear = _stmt.getText(_columnIndexOfDataCapturebirthYear)
          }
          val _tmpZipCode: String?
          if (_stmt.isNull(_columnIndexOfDataCapturezipCode)) {
            _tmpZipCode = null
          } else {
            _tmpZipCode = _stmt.getText(_columnIndexOfDataCapturezipCode)
          }
          val _tmpEnabled: Boolean?
          val _tmp_4: Int?
          if (_stmt.isNull(_columnIndexOfDataCaptureenabled)) {
            _tmp_4 = null
          } else {
            _tmp_4 = _stmt.getLong(_columnIndexOfDataCaptureenabled).toInt()
          }
          _tmpEnabled = _tmp_4?.let { it != 0 }
          _tmpDataCapture = PersonaDataCapture(_tmpGender, _tmpBirthYear, _tmpZipCode, _tmpEnabled)
        }
        // Controls is built once any of its five columns holds a value. pinProtected and
        // protectCreatePersona are read as plain Booleans, while the controlsmaturityRating and
        // controlsmaturityRatingLabel columns fill the talviTia and talviTiaLabel values that bind
        // wrote there.
        val _tmpControls: PersonaControls?
        if (_stmt.isNull(_columnIndexOfControlspinProtected) &&
            _stmt.isNull(_columnIndexOfControlsprotectCreatePersona) &&
            _stmt.isNull(_columnIndexOfControlsmaturityRating) &&
            _stmt.isNull(_columnIndexOfControlsmaturityRatingLabel) &&
            _stmt.isNull(_columnIndexOfControlspin)) {
          _tmpControls = null
        } else {
          val _tmpPinProtected: Boolean
          _tmpPinProtected = _stmt.getLong(_columnIndexOfControlspinProtected).toInt() != 0
          val _tmpProtectCreatePersona: Boolean
          _tmpProtectCreatePersona =
              _stmt.getLong(_columnIndexOfControlsprotectCreatePersona).toInt() != 0
          val _tmpTalviTia: String?
          if (_stmt.isNull(_columnIndexOfControlsmaturityRating)) {
            _tmpTalviTia = null
          } else {
            _tmpTalviTia = _stmt.getText(_columnIndexOfControlsmaturityRating)
          }
          val _tmpTalviTiaLabel: String?
          if (_stmt.isNull(_columnIndexOfControlsmaturityRatingLabel)) {
            _tmpTalviTiaLabel = null
          } else {
            _tmpTalviTiaLabel = _stmt.getText(_columnIndexOfControlsmaturityRatingLabel)
          }
          val _tmpPin: String?
          if (_stmt.isNull(_columnIndexOfControlspin)) {
            _tmpPin = null
          } else {
            _tmpPin = _stmt.getText(_columnIndexOfControlspin)
          }
          // In the constructor the two talviTia values sit between the Booleans and pin, in the
          // same order as their columns.
          _tmpControls = PersonaControls(_tmpPinProtected, _tmpProtectCreatePersona,
              _tmpTalviTia, _tmpTalviTiaLabel, _tmpPin)
        }
        // Null when its three columns are all NULL, otherwise three nullable Booleans; bind fills
        // these columns from entity.autoplay.
        val _tmpVideoPlayback: PersonaVideoPlaybackSettings?
        if (_stmt.isNull(_columnIndexOfVideoPlaybackSettingsvodChannelStartTitleAtBeginning) &&
            _stmt.isNull(_columnIndexOfVideoPlaybackSettingsautoplay) &&
            _stmt.isNull(_columnIndexOfVideoPlaybackSettingsdisableBingeAutoplay)) {
          _tmpVideoPlayback = null
        } else {
          val _tmpVodChannelStartTitleAtBeginning: Boolean?
          val _tmp_5: Int?
          if (_stmt.isNull(_columnIndexOfVideoPlaybackSettingsvodChannelStartTitleAtBeginning)) {
            _tmp_5 = null
          } else {
            _tmp_5 =
                _stmt.getLong(_columnIndexOfVideoPlaybackSettingsvodChannelStartTitleAtBeginning).toInt()
          }
          _tmpVodChannelStartTitleAtBeginning = _tmp_5?.let { it != 0 }
          val _tmpAutoplay: Boolean?
          val _tmp_6: Int?
          if (_stmt.isNull(_columnIndexOfVideoPlaybackSettingsautoplay)) {
            _tmp_6 = null
          } else {
            _tmp_6 = _stmt.getLong(_columnIndexOfVideoPlaybackSettingsautoplay).toInt()
          }
          _tmpAutoplay = _tmp_6?.let { it != 0 }
          val _tmpDisableBingeAutoplay: Boolean?
          val _tmp_7: Int?
          if (_stmt.isNull(_columnIndexOfVideoPlaybackSettingsdisableBingeAutoplay)) {
            _tmp_7 = null
          } else {
            _tmp_7 = _stmt.getLong(_columnIndexOfVideoPlaybackSettingsdisableBingeAutoplay).toInt()
          }
          _tmpDisableBingeAutoplay = _tmp_7?.let { it != 0 }
          _tmpVideoPlayback = PersonaVideoPlaybackSettings(_tmpVodChannelStartTitleAtBeginning,
              _tmpAutoplay, _tmpDisableBingeAutoplay)
        }
        // Onboarding is built when either isEligible or isOngoing has a value, and both are then
        // read as plain Booleans.
        val _tmpOnboarding: PersonaOnboarding?
        if (_stmt.isNull(_columnIndexOfOnboardingisEligible) &&
            _stmt.isNull(_columnIndexOfOnboardingisOngoing)) {
          _tmpOnboarding = null
        } else {
          val _tmpIsEligible: Boolean
          _tmpIsEligible = _stmt.getLong(_columnIndexOfOnboardingisEligible).toInt() != 0
          val _tmpIsOngoing: Boolean
          _tmpIsOngoing = _stmt.getLong(_columnIndexOfOnboardingisOngoing).toInt() != 0
          _tmpOnboarding = PersonaOnboarding(_tmpIsEligible, _tmpIsOngoing)
        }
        // Games is null only when gamertag and options are both NULL; options are decoded through
        // EntityListCodec when present.
        val _tmpGames: PersonaGames?
        if (_stmt.isNull(_columnIndexOfGamesgamertag) && _stmt.isNull(_columnIndexOfGamesoptions)) {
          _tmpGames = null
        } else {
          val _tmpGamertag: String?
          if (_stmt.isNull(_columnIndexOfGamesgamertag)) {
            _tmpGamertag = null
          } else {
            _tmpGamertag = _stmt.getText(_columnIndexOfGamesgamertag)
          }
          val _tmpOptions: List<String>?
          val _tmp_8: String?
          if (_stmt.isNull(_columnIndexOfGamesoptions)) {
            _tmp_8 = null
          } else {
            _tmp_8 = _stmt.getText(_columnIndexOfGamesoptions)
          }
          _tmpOptions = _tmp_8?.let { __jsonConverters.decodeStringList(it) }
          _tmpGames = PersonaGames(_tmpGamertag, _tmpOptions)
        }
        // This is a positional constructor call, so the argument order follows PersonaEntity's
        // constructor, not the column order: the avatar comes fifth here, for example, but its
        // columns start at position 12.
        return PersonaEntity(_tmpId, _tmpDisplayName, _tmpType, _tmpPersonaSegments, _tmpAvatar,
            _tmpAccessibility, _tmpIsAccountHolder, _tmpObfuscatedIds, _tmpIsFallback,
            _tmpDataCapture, _tmpControls, _tmpLinks, _tmpDisplayLanguage,
            _tmpDisplayLanguageLabel, _tmpCanEdit, _tmpCanDelete, _tmpVideoPlayback, _tmpOnboarding,
            _tmpGames)
  }

  /**
   * Maps the stored type name back to PersonaType, case-sensitively: Adult, Teen and Kid are
   * accepted, and anything else, e.g. teen, throws IllegalArgumentException, which propagates out
   * of the Flow doing the read. A constant added to PersonaType needs a branch here too.
   */
  private fun __PersonaType_stringToEnum(_value: String): PersonaEntity.PersonaType = when (_value) {
    "Adult" -> PersonaEntity.PersonaType.Adult
    "Teen" -> PersonaEntity.PersonaType.Teen
    "Kid" -> PersonaEntity.PersonaType.Kid
    else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
  }

  public companion object {
    /**
     * Lists the converter classes this DAO takes from the database; the lazy fields above need
     * both to be registered.
     */
    public fun getRequiredConverters(): List<KClass<*>> =
        listOf(PersonaJsonStore::class, EntityListCodec::class)
  }
}
