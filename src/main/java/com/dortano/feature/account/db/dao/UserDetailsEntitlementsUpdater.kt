/*
 * Room update adapter for entitlement rows; it finds the row by user-details id and name and can
 * change its state.
 */
package com.dortano.feature.account.db.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import app.userdetails.UserDetailsEntitlementsEntity

public class UserDetailsEntitlementsUpdater : EntityDeleteOrUpdateAdapter<UserDetailsEntitlementsEntity>() {
  override fun createQuery(): String =
      "UPDATE `user_details_entitlements` SET `user_details_id` = ?,`name` = ?,`state` = ? WHERE `user_details_id` = ? AND `name` = ?"

  override fun bind(statement: SQLiteStatement, entity: UserDetailsEntitlementsEntity) {
    statement.bindLong(1, entity.userDetailsId.toLong())
    statement.bindText(2, entity.name)
    // State is bound only in SET because the WHERE clause does not test it.
    statement.bindText(3, entity.state)
    // Indexes 4 and 5 fill the WHERE clause, so entity (7, "x", "on") binds 7, "x", "on", 7, "x".
    statement.bindLong(4, entity.userDetailsId.toLong())
    statement.bindText(5, entity.name)
  }
}
