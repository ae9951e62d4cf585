/*
 * Binds a CurrentPersona to a three-column INSERT into current_persona. A null timestamp is bound
 * as NULL; any other timestamp becomes a Long through DateConverter. PersonaDaoImpl tries this
 * insert first in its upsert.
 */
package com.dortano.feature.profiles.db.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.profiles.entity.CurrentPersona
import converters.DateConverter

internal class CurrentPersonaInsertAdapter : EntityInsertAdapter<CurrentPersona>() {
  protected override fun createQuery(): String = "INSERT INTO `current_persona` (`internal_id`,`persona_id`,`timestamp`) VALUES (?,?,?)"

  protected override fun bind(statement: SQLiteStatement, entity: CurrentPersona) {
    statement.bindLong(1, entity.internalId)
    statement.bindText(2, entity.personaId)
    val _tmp: Long? = entity.timestamp?.let { DateConverter.toTimestamp(it) }
    if (_tmp == null) {
      statement.bindNull(3)
    } else {
      statement.bindLong(3, _tmp)
    }
  }
}
