/*
 * Room insert adapter that turns each entitlement entity into one row of
 * user_details_entitlements, holding id, name and state.
 */
package com.dortano.feature.account.db.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.userdetails.UserDetailsEntitlementsEntity

public class UserDetailsEntitlementsInserter : EntityInsertAdapter<UserDetailsEntitlementsEntity>() {
  override fun createQuery(): String =
      "INSERT INTO `user_details_entitlements` (`user_details_id`,`name`,`state`) VALUES (?,?,?)"

  override fun bind(statement: SQLiteStatement, entity: UserDetailsEntitlementsEntity) {
    // Binding follows the column list: id to 1, name to 2, state to 3.
    statement.bindLong(1, entity.userDetailsId.toLong())
    statement.bindText(2, entity.name)
    statement.bindText(3, entity.state)
  }
}
