/*
 * Streams the auth-journey widget from a widget store. It reads the store at the endpoint taken
 * from the configs provider and passes the caller's fetch mode through unchanged.
 */
package com.dortano.feature.auth.repository

import provider.ConfigsProvider as Provider
import auth.model.AuthJourneyWidget
import com.dortano.core.widget.store.WidgetStore2 as WidgetStore
import datastore.FetchMode
import widget.dto.AuthJourneyWidgetDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

internal class AuthJourneyWidgetRepositoryImpl(
    private val configs: Provider,
    private val authJourneyWidgetStore: WidgetStore<AuthJourneyWidgetDto, AuthJourneyWidget>
) : AuthJourneyWidgetRepository {
    /**
     * The endpoint is read inside the flow builder, so configs are read on each collection, not
     * when this method is called. Each store response is reduced to its data or null, and equal
     * consecutive values are dropped.
     */
    override fun getAuthJourneyWidget(strategy: FetchMode): Flow<AuthJourneyWidget?> = flow {
        emitAll(
            authJourneyWidgetStore.read(
                strategy,
                configs.get().widgets().authJourney().endpoint()
            ).map { it.dataOrNull() }.distinctUntilChanged()
        )
    }
}
