package com.dortano.feature.account.db.dao

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import app.userdetails.UserDetailsNotificationSegmentsEntity

/**
 * Insert adapter for notification segments; each row ties one segment name to a user details id.
 */
public class UserDetailsNotificationSegmentsInserter :
    EntityInsertAdapter<UserDetailsNotificationSegmentsEntity>() {
  override fun createQuery(): String =
      "INSERT INTO `user_details_notification_segments` (`user_details_id`,`name`) VALUES (?,?)"

  /**
   * Bind order must match the column list: user_details_id first, then name.
   */
  override fun bind(statement: SQLiteStatement,
      entity: UserDetailsNotificationSegmentsEntity) {
    statement.bindLong(1, entity.userDetailsId.toLong())
    statement.bindText(2, entity.name)
  }
}
