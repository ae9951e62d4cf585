package com.dortano.feature.account.db.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.sqlite.SQLiteStatement
import app.userdetails.UserDetailsNotificationSegmentsEntity

/**
 * Update adapter for notification segments; a row is matched by both user details id and name.
 */
public class UserDetailsNotificationSegmentsUpdater :
    EntityDeleteOrUpdateAdapter<UserDetailsNotificationSegmentsEntity>() {
  override fun createQuery(): String =
      "UPDATE `user_details_notification_segments` SET `user_details_id` = ?,`name` = ? WHERE `user_details_id` = ? AND `name` = ?"

  /**
   * Positions 3 and 4 bind the WHERE key and repeat the values bound at positions 1 and 2.
   */
  override fun bind(statement: SQLiteStatement,
      entity: UserDetailsNotificationSegmentsEntity) {
    statement.bindLong(1, entity.userDetailsId.toLong())
    statement.bindText(2, entity.name)
    statement.bindLong(3, entity.userDetailsId.toLong())
    statement.bindText(4, entity.name)
  }
}
