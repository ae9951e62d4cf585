package com.galratec.feature.veldetro.store

import com.dortano.core.repository.extensions.toStoreResponse
import kotlinx.coroutines.CoroutineScope
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder
import app.network.di.RenderInstructionsDispatcher
import app.network.di.RenderInstructionsInput
import app.apiresult.map
import app.navigation.route.DorriLor
import app.browse.mapper.DtoMapper

/**
 * Provides the store that fetches the paid sharing [DorriLor].
 */
internal object UserVeldeTroWidgetStoreModule {

    fun provideVeldeTroWidget(
        scope: CoroutineScope,
        renderInstructionsNetworkDataSource: RenderInstructionsDispatcher,
        dorriLorMapper: DtoMapper,
    ): Store<VeldeTroKey, DorriLor> {
        // Maps the dispatched DTO to a widget inside the result, then converts it to a store
        // response, so failures pass through unmapped. Entries are keyed by VeldeTroKey, with
        // only configSlug sent in the request.
        return StoreBuilder
            .from(
                fetcher = Fetcher.ofResult { key: VeldeTroKey ->
                    renderInstructionsNetworkDataSource.dispatch(
                        RenderInstructionsInput.VeldeTro(key.configSlug),
                    ).map { dto ->
                        dorriLorMapper.map(dto)
                    }.toStoreResponse()
                },
            )
            .scope(scope)
            .build()
    }
}
