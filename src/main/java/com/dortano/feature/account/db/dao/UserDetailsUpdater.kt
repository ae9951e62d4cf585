/*
 * Room update adapter for user_details rows; the row is found by id alone, so both territory
 * columns can change.
 */
package com.dortano.feature.account.db.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import app.userdetails.UserDetailsEntity

public class UserDetailsUpdater : EntityDeleteOrUpdateAdapter<UserDetailsEntity>() {
  override fun createQuery(): String =
      "UPDATE `user_details` SET `id` = ?,`providerTerritory` = ?,`homeTerritory` = ? WHERE `id` = ?"

  override fun bind(statement: SQLiteStatement, entity: UserDetailsEntity) {
    statement.bindLong(1, entity.id.toLong())
    statement.bindText(2, entity.providerTerritory)
    statement.bindText(3, entity.homeTerritory)
    // Index 4 is the WHERE id, taken from the same entity, so entity (3, "A", "B") binds 3, "A",
    // "B", 3.
    statement.bindLong(4, entity.id.toLong())
  }
}
