/*
 * Serves app settings from a file-backed cache and runs a one-time initialization through a
 * coordinator that is registered at construction. Initialization reads the cached settings and
 * asks the repository callbacks for a store request based on them. It takes the first settings
 * value from the store, hands it on for tracking and refresh scheduling, and reports success
 * unless that value's origin is Outdated. clear, refresh and get all wait on or check that
 * coordinator before they read. get reads mapped cache entities, while refresh goes to the store.
 */
package com.dortano.appsettings.repository

import app.settings.AppSettings
import app.settings.Origin
import com.dortano.appsettings.configuration.AppSettingsEntity
import com.dortano.appsettings.datasource.file.AppSettingsFileDataSource
import com.dortano.core.initializers.coordinator.CoordinatorProvider
import com.dortano.core.repository.extensions.dataValueOrNullWithOrigin
import com.dortano.core.repository.extensions.filterLoading
import com.dortano.core.repository.extensions.toStoreRequest
import datastore.FetchMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import logging.Logger
import org.mobilenativefoundation.store.store5.StoreReadResponseOrigin as ResponseOrigin
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest

internal class AppSettingsDataSourceImpl(
    private val appSettingsStore: Store<AppSettingsStoreInput, AppSettings>,
    private val appSettingsFileDataSource: AppSettingsFileDataSource,
    private val appSettingsMapper: AppSettingsMapper,
    private val dataCallbacks: AppSettingsRepository,
    private val coordinatorFactory: CoordinatorProvider
) : AppSettingsDataSource {

    init {
        // Registers initialization at construction, before any caller can reach clear, refresh or
        // get, which all depend on this coordinator.
        getCoordinator().initialize { initializeAppSettings() }
    }

    /**
     * Skips loading responses and maps each data response to settings whose freshness comes from
     * the response origin, then drops nulls. As a result, first() yields the first real settings
     * value.
     */
    private fun readFromStore(request: StoreReadRequest<AppSettingsStoreInput>) =
        appSettingsStore.stream(request)
            .filterLoading()
            .dataValueOrNullWithOrigin { appSettings, responseOrigin ->
                appSettings.applyOrigin(responseOrigin)
            }
            .filterNotNull()

    // Marks the settings as fresh only when they came from the fetcher
    private fun AppSettings.applyOrigin(origin: ResponseOrigin) =
        copy(
            metadata = metadata.copy(
                isFresh = origin is ResponseOrigin.Fetcher
            )
        )

    /**
     * Each call takes a new upstream from the file data source, and mapping happens per entity
     * only while the flow is collected.
     */
    private fun getCacheOnly(): Flow<AppSettings> {
        val fileDataSourceFlow = appSettingsFileDataSource.get()
        return CacheOnlyFlow(
            upstream = fileDataSourceFlow,
            repository = this
        )
    }

    private fun getCoordinator() = coordinatorFactory.getOrCreate(AppSettingsDataSource::class.java)

    private suspend fun initializeAppSettings(): Boolean {
        Logger.log(tag = "AppSettings") { initStartedMessage() }
        // first() suspends until the cache emits and throws if the cache flow completes without
        // emitting, which fails initialization.
        val cache = getCacheOnly().first()
        val storeRequest = dataCallbacks.observeAppSettingsStore(cache)
        val freshData = readFromStore(storeRequest).first()

        dataCallbacks.trackAppSettings(freshData)
        dataCallbacks.scheduleConfigurationRefresh(freshData)

        // Any origin other than Outdated counts as success, and this is the value the initialize
        // lambda hands back to the coordinator.
        val succeeded = freshData.metadata.origin != Origin.Outdated
        Logger.log(tag = "AppSettings") { initFinishedMessage(succeeded) }
        return succeeded
    }

    private fun initStartedMessage() = "AppSettings initialization started"

    private fun initFinishedMessage(succeeded: Boolean) =
        "AppSettings initialization finished with: $succeeded"

    override suspend fun clear(): Boolean {
        // Returns true at once when the existing coordinator's initialization succeeded; otherwise
        // it builds a fresh coordinator and reruns initialization.
        if (getCoordinator().awaitInitialization()) return true

        // Previous initialization failed: start a new one and wait for it
        val coordinator = coordinatorFactory.createFresh(AppSettingsDataSource::class.java)
        coordinator.initialize { initializeAppSettings() }
        return coordinator.awaitInitialization()
    }

    override suspend fun refresh(): Boolean {
        // The initialization result is ignored here. The method then forces a fetch without cache
        // override and returns true only if the store produces a settings value before completing.
        getCoordinator().awaitInitialization()
        return readFromStore(FetchMode.FreshFetch(false).toStoreRequest(AppSettingsStoreInput(false))).firstOrNull() != null
    }

    // Emits the cached settings; if initialization was still running, emits them again once it completes
    override fun get(): Flow<AppSettings> = flow {
        val coordinator = getCoordinator()
        // The state is read before the first emission, so a run that finishes during that emission
        // still triggers the second pass.
        val wasAlreadyInitialized = coordinator.isInitialized()

        emitAll(getCacheOnly())

        if (wasAlreadyInitialized) return@flow

        // The second pass picks up settings written by initialization, and distinctUntilChanged
        // drops a repeat equal to the previous emission.
        coordinator.awaitInitialization()
        emitAll(getCacheOnly())
    }.distinctUntilChanged()

    /**
     * Wraps the file flow so each entity is mapped to AppSettings as it passes through, without
     * buffering.
     */
    private class CacheOnlyFlow(
        private val upstream: Flow<AppSettingsEntity>,
        private val repository: AppSettingsDataSourceImpl
    ) : Flow<AppSettings> {

        override suspend fun collect(collector: FlowCollector<AppSettings>) {
            upstream.collect(
                CacheOnlyFlowCollector(
                    downstream = collector,
                    repository = repository
                )
            )
        }

        private class CacheOnlyFlowCollector(
            private val downstream: FlowCollector<AppSettings>,
            private val repository: AppSettingsDataSourceImpl
        ) : FlowCollector<AppSettingsEntity> {

            /**
             * The nested class is not inner, so it reaches the outer instance's mapper through the
             * explicit repository reference.
             */
            override suspend fun emit(value: AppSettingsEntity) {
                downstream.emit(
                    repository.appSettingsMapper.toAppSettings(value)
                )
            }
        }
    }
}
