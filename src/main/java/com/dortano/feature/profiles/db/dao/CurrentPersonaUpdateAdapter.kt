/*
 * Binds a CurrentPersona to an UPDATE that rewrites all three columns of the current_persona row
 * whose internal_id equals the entity's, so internalId is bound at both parameter 1 and parameter
 * 4. A null timestamp is stored as NULL; any other timestamp becomes a Long through DateConverter.
 * This is the fallback half of the upsert in PersonaDaoImpl.
 */
package com.dortano.feature.profiles.db.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import app.profiles.entity.CurrentPersona
import converters.DateConverter

internal class CurrentPersonaUpdateAdapter : EntityDeleteOrUpdateAdapter<CurrentPersona>() {
  protected override fun createQuery(): String = "UPDATE `current_persona` SET `internal_id` = ?,`persona_id` = ?,`timestamp` = ? WHERE `internal_id` = ?"

  protected override fun bind(statement: SQLiteStatement, entity: CurrentPersona) {
    statement.bindLong(1, entity.internalId)
    statement.bindText(2, entity.personaId)
    val _tmp: Long? = entity.timestamp?.let { DateConverter.toTimestamp(it) }
    if (_tmp == null) {
      statement.bindNull(3)
    } else {
      statement.bindLong(3, _tmp)
    }
    statement.bindLong(4, entity.internalId)
  }
}
