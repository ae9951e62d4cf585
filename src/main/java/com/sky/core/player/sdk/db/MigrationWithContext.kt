/*
 * A Room migration that carries a Context, which must be assigned before it is read or the read
 * throws.
 */
package com.sky.core.player.sdk.db

import android.content.Context

import androidx.room.migration.Migration

import kotlin.properties.Delegates

abstract class MigrationWithContext(startVersion: Int, endVersion: Int) : Migration(startVersion, endVersion) {
	internal var context: Context by Delegates.notNull()
}
