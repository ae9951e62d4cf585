/*
 * Builds a widget store whose fetcher sends a service unavailable render request for a slug. The
 * store decodes the response with the DorriLorDto serializer and maps it to the DorriLor model
 * through the given mapper.
 */
package com.galratec.feature.serviceunavailable.store

import app.browse.mapper.DtoMapper
import app.network.di.RenderInstructionsDispatcher
import app.network.di.RenderInstructionsInput
import app.widget.template.DorriLorDto
import app.navigation.route.DorriLor
import com.dortano.core.widget.store.WidgetStore2
import com.dortano.core.widget.store.WidgetStoreFactory2

/**
 * Creates the [WidgetStore2] that fetches the service unavailable sectioned template widget.
 */
class ServiceUnavailableWidgetStoreModule {

    fun createWidgetStore(
        widgetStoreFactory: WidgetStoreFactory2,
        renderInstructionsNetworkDataSource: RenderInstructionsDispatcher,
        dorriLorMapper: DtoMapper
    ): WidgetStore2<DorriLorDto, DorriLor> {
        return widgetStoreFactory.createWithFetcher(
            serializer = DorriLorDto.serializer(),
            mapper = { dorriLorMapper.map(it) },
            isIgnoreUnknownKeys = true,
            fetcher = { slug: String ->
                renderInstructionsNetworkDataSource.dispatch(RenderInstructionsInput.ServiceUnavailableInput(slug))
            }
        )
    }
}
