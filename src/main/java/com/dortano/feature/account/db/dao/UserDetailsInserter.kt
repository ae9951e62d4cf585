/*
 * Room insert adapter that writes one user_details row per entity, holding its id and both
 * territory values.
 */
package com.dortano.feature.account.db.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.userdetails.UserDetailsEntity

public class UserDetailsInserter : EntityInsertAdapter<UserDetailsEntity>() {
  override fun createQuery(): String =
      "INSERT INTO `user_details` (`id`,`providerTerritory`,`homeTerritory`) VALUES (?,?,?)"

  override fun bind(statement: SQLiteStatement, entity: UserDetailsEntity) {
    // Binding follows the column list: id to 1, providerTerritory to 2, homeTerritory to 3.
    statement.bindLong(1, entity.id.toLong())
    statement.bindText(2, entity.providerTerritory)
    statement.bindText(3, entity.homeTerritory)
  }
}
