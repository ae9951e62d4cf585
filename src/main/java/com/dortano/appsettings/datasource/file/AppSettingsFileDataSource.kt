/*
 * Contract for saving settings with a cache-override flag, deleting them by version code, and
 * observing them as a flow.
 */
package com.dortano.appsettings.datasource.file

import com.dortano.appsettings.configuration.AppSettingsEntity
import kotlinx.coroutines.flow.Flow

internal interface AppSettingsFileDataSource {
    suspend fun set(appSettings: AppSettingsEntity, cacheOverride: Boolean)

    suspend fun delete(versionCode: Int)

    fun get(): Flow<AppSettingsEntity>
}
