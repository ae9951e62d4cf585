/*
 * Fulfils the load-settings use case by calling refresh on the data source and nothing else.
 */
package com.dortano.appsettings.usecase

import com.dortano.appsettings.repository.AppSettingsDataSource

internal class FetchAppSettingsImpl(private val appSettingsRepository: AppSettingsDataSource) : EnsureAppSettingsLoaded {
    override suspend fun fetch() {
        appSettingsRepository.refresh()
    }
}
