/*
 * Builds a widget store keyed by RoadblockOffersInput. Its fetcher sends the input's slug, plus
 * its store plans converted to a product list, as a RoadblockOffers render-instructions request
 * and wraps the outcome with toResult. The domain mapper then turns each decoded DorriLorDto into
 * a DorriLor through the injected DtoMapper.
 */
package com.galratec.feature.roadblock.store

import app.browse.mapper.DtoMapper
import app.browse.mapper.toProductList
import app.navigation.route.DorriLor
import app.network.di.RenderInstructionsDispatcher
import app.network.di.RenderInstructionsInput
import app.widget.template.DorriLorDto
import com.dortano.core.repository.extensions.toResult
import com.dortano.core.widget.store.WidgetStore
import com.dortano.core.widget.store.WidgetStoreFactory
import kotlinx.serialization.serializer

/**
 * Provides the Roadblock widget store, which receives its sectioned template from the render instructions data source.
 */
@Suppress("UnusedPrivateMember", "ReturnCount", "FunctionMaxLength")
class RoadblockBraviLorStoreModule {
    /**
     * Each call asks the factory for a fresh store instance. The serializer tells the factory how
     * to decode DorriLorDto, and persist is switched off for these templates.
     */
    fun provideRoadblockWidgetStore(
        inputWidgetStoreFactory: WidgetStoreFactory,
        renderInstructionsNetworkDataSource: RenderInstructionsDispatcher,
        dorriLorMapper: DtoMapper,
    ): WidgetStore<RoadblockOffersInput, DorriLorDto, DorriLor> =
        inputWidgetStoreFactory.createWidgetStore(
            serializer = serializer<DorriLorDto>(),
            domainMapper = { temp -> mapToSectionWidget(dorriLorMapper, temp) },
            persist = false,
            fetcher = { input: RoadblockOffersInput ->
                renderInstructionsNetworkDataSource.dispatch(
                    input = RenderInstructionsInput.RoadblockOffers(
                        configSlug = input.slug,
                        storeProducts = input.storePlans.toProductList(),
                    ),
                ).toResult()
            },
        )

    /**
     * Delegates entirely to the supplied mapper, so any exception it throws surfaces during the
     * store's domain mapping.
     */
    private fun mapToSectionWidget(
        mapper: DtoMapper,
        temp: DorriLorDto,
    ): DorriLor = mapper.map(temp)
}
