/*
 * Creates the user_details table and five child tables that point at it through user_details_id.
 * IF NOT EXISTS lets each statement pass when its table is already there.
 */
package com.dortano.persistence.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class Migration2To3 : Migration(
    startVersion = 2,
    endVersion = 3
) {
    override fun migrate(connection: SQLiteConnection) {
        // One row per user id; both territory columns are required, so an insert without either
        // fails.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user_details` (`id` INTEGER NOT NULL, `providerTerritory` TEXT NOT NULL, `homeTerritory` TEXT NOT NULL, PRIMARY KEY(`id`))")

        // The composite key (user_details_id, name) rejects a second row with the same name for
        // one user. While foreign keys are enforced, ON DELETE CASCADE removes these rows when
        // their user_details row is deleted.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user_details_account_segments` (`user_details_id` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`user_details_id`, `name`), FOREIGN KEY(`user_details_id`) REFERENCES `user_details`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")

        connection.execSQL("CREATE TABLE IF NOT EXISTS `user_details_content_segments` (`user_details_id` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`user_details_id`, `name`), FOREIGN KEY(`user_details_id`) REFERENCES `user_details`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")

        connection.execSQL("CREATE TABLE IF NOT EXISTS `user_details_discovery_segments` (`user_details_id` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`user_details_id`, `name`), FOREIGN KEY(`user_details_id`) REFERENCES `user_details`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")

        // Unlike the other child tables, entitlements also carry a required state, but the key is
        // still the name alone, so each entitlement holds only one state per user.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `user_details_entitlements` (`user_details_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `state` TEXT NOT NULL, PRIMARY KEY(`user_details_id`, `name`), FOREIGN KEY(`user_details_id`) REFERENCES `user_details`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")

        connection.execSQL("CREATE TABLE IF NOT EXISTS `user_details_notification_segments` (`user_details_id` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`user_details_id`, `name`), FOREIGN KEY(`user_details_id`) REFERENCES `user_details`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
    }
}
