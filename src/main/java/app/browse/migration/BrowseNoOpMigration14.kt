/*
 * Another empty auto-migration spec, adding no work to Room's generated changes.
 */
package app.browse.migration

import androidx.room.migration.AutoMigrationSpec

class BrowseNoOpMigration14 : AutoMigrationSpec
