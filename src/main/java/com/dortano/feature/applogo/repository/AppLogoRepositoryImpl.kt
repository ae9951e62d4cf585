/*
 * Persists and reads app logos in a widget store under a key taken from the configured pcomTenant;
 * writes convert AppLogos to a DTO first, and reads yield dataOrNull values with consecutive
 * duplicates dropped.
 */
package com.dortano.feature.applogo.repository

import app.auth.mapping.toAuthModelDto
import app.provider.Provider
import com.dortano.core.widget.store.WidgetStore2
import datastore.FetchMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import logos.AppLogos
import widget.dto.AppLogosDto

internal class AppLogoRepositoryImpl(
    private val appLogoWidgetStore: WidgetStore2<AppLogosDto, AppLogos>,
    private val configs: Provider,
) : AppLogoRepository {

    /**
     * Fetched from the provider on each call and never cached, so reads and writes use whatever
     * tenant the provider returns at that moment.
     */
    private fun resolveStoreKey(): String {
        return configs.get().configuration.authConfiguration.pcomTenant
    }

    override suspend fun storeAppLogos(appLogos: AppLogos) {
        appLogoWidgetStore.storeWidget(resolveStoreKey(), appLogos.toAuthModelDto())
    }

    /**
     * Wrapping in flow defers key resolution and the store read until collection, repeating them
     * once per collector.
     */
    override fun getAppLogos(strategy: FetchMode) = flow {
        emitAll(
            appLogoWidgetStore
                .read(strategy, resolveStoreKey())
                .map { it.dataOrNull() }
                .distinctUntilChanged(),
        )
    }
}
