/*
 * A Room migration that also carries an Android Context, which must be set before migrate runs;
 * reading it unset throws.
 */
package com.sky.core.player.sdk.db

import android.content.Context
import androidx.room.migration.Migration
import kotlin.properties.Delegates

abstract class ContextMigration(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
    internal var context: Context by Delegates.notNull()
}
