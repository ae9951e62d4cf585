/*
 * Builds a Store5 store that fetches AppSettings configuration from the network, saves it through
 * the file data source and serves it back from that file. The fetcher checks connectivity first.
 * When offline it fails with NoNetworkException and does not touch the network source. The writer
 * saves each fetched entity along with the key's cacheOverride, and readers observe the file flow
 * mapped to AppSettings. The in-memory cache is disabled, so every read comes from the file
 * source, and the store runs in the supplied scope.
 */
package com.dortano.appsettings.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.appsettings.configuration.AppSettingsEntity
import com.dortano.appsettings.datasource.file.AppSettingsFileDataSource
import com.dortano.core.network.usecase.IsNetworkReconnectedDebounceUseCase
import com.dortano.core.repository.extensions.toResponse
import app.config5.ConfigFetcher as ConfigNetworkDataSource
import app.auth.errors.NoNetworkException
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import logging.Logger
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.SourceOfTruth
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import result.Result
import app.settings.AppSettings

@Instrumented
internal class AppSettingsStoreModule {

    fun provideAppSettingsStore(
        configNetworkDataSource: Provider<ConfigNetworkDataSource>,
        isNetworkConnectedUnconditionalUseCase: IsNetworkReconnectedDebounceUseCase,
        appSettingsFileDataSource: AppSettingsFileDataSource,
        storeScope: CoroutineScope,
        appSettingsMapper: AppSettingsMapper
    ): Store<AppSettingsStoreInput, AppSettings> = StoreBuilder.from(
        fetcher = Fetcher.ofResult<AppSettingsStoreInput, AppSettingsEntity> {
            // Takes only the first emission, so connectivity is a single snapshot taken once per
            // fetch rather than something awaited.
            val networkAvailable = isNetworkConnectedUnconditionalUseCase().first()
            Logger.log(tag = "AppSettings") { buildLogMessage(it, networkAvailable) }
            val result: Result<AppSettingsEntity, Throwable> = when {
                // The network source Provider is resolved only on this branch, so no instance is
                // obtained while offline.
                networkAvailable -> appSettingsMapper.toConfigurationResult(
                    result = configNetworkDataSource.get().fetchConfig()
                )
                else -> Result.Failure(NoNetworkException())
            }
            // Converts the Result into the response type that Fetcher.ofResult expects.
            result.toResponse()
        },
        sourceOfTruth = SourceOfTruth.of(
            reader = { mapAppSettingsFlow(appSettingsFileDataSource, appSettingsMapper, it) },
            writer = { key, output -> appSettingsFileDataSource.set(output, key.cacheOverride) }
        )
    ).disableCache()
        .scope(storeScope)
        .build()

    private fun buildLogMessage(key: AppSettingsStoreInput, networkAvailable: Boolean): String =
        "Fetching AppSettings with cacheOverride=${key.cacheOverride}, networkAvailable=$networkAvailable"

    /**
     * Reads the file flow and maps each emission to AppSettings, and the output does not vary with
     * the key passed in.
     */
    private fun mapAppSettingsFlow(
        appSettingsFileDataSource: AppSettingsFileDataSource,
        appSettingsMapper: AppSettingsMapper,
        storeInput: AppSettingsStoreInput
    ): Flow<AppSettings> = appSettingsFileDataSource
        .get()
        .map { appSettingsMapper.toAppSettings(it) }
}
