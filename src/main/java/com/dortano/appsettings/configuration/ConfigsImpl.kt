/*
 * Merges the maps from several config sources into one, decodes it into an AppConfig with the
 * given Json, and keeps the latest result in a StateFlow. Collection starts eagerly in the
 * supplied scope when the instance is built, so get() can return the cached value without
 * blocking.
 */
package com.dortano.appsettings.configuration

import appconfig.AppConfig
import com.dortano.core.coroutines.DispatcherProvider
import configs.Configs
import app.state2.MapFlowSource as ConfigsSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromJsonElement
import serialization2.toJsonElement

/**
 * The cached state holds null until the first non-empty merged map has been decoded.
 */
internal class ConfigsImpl(
    private val coroutineScope: CoroutineScope,
    configsSources: List<ConfigsSource>,
    private val json: Json,
    dispatcherProvider: DispatcherProvider,
) : Configs {
    /**
     * The sources are reversed, so reduce folds them from last to first; combine re-merges
     * whenever any source emits, and decoding runs on the io dispatcher.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    private val cachedConfigs = flowOf(configsSources)
        .map { sources -> sources.reversed().map { it.get() } }
        .flatMapLatest { sources ->
            combine<Map<String, Any?>?, Map<String, Any?>>(sources) { maps ->
                // Missing maps count as empty while merging all sources into one
                maps.reduce { acc, map -> acc.orEmpty().merge(map.orEmpty()) }.orEmpty()
            }
        }
        .filter { it.isNotEmpty() }
        .map { result ->
            result.toJsonElement(json.serializersModule)
                .let { json.decodeFromJsonElement<AppConfig>(it) }
        }.flowOn(dispatcherProvider.io())
        .stateIn(coroutineScope, SharingStarted.Eagerly, null)

    // Blocks until the first configuration is available
    override fun get(): AppConfig = cachedConfigs.value ?: runBlocking {
        // Waits on the same shared state and returns the first decoded config once one is
        // published.
        cachedConfigs.filterNotNull().first()
    }
}
