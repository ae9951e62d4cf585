package app.widget.template2

import app.browse.mapper.DtoMapper
import app.navigation.route.DorriLor
import app.widget.template.DorriLorDto
import com.dortano.core.widget.store.WidgetStore2
import com.dortano.core.widget.store.WidgetStoreFactory2
import kotlinx.serialization.serializer

class DorriLorStores {

    /**
     * Keeps the mapper call out of the lambda passed to the factory.
     */
    private fun mapDto(mapper: DtoMapper, dto: DorriLorDto): DorriLor =
        mapper.map(dto)

    /**
     * Builds a store that parses DorriLorDto with its generated serializer and
     * turns each parsed value into a DorriLor through the given mapper.
     */
    fun createStore(
        widgetStoreFactory: WidgetStoreFactory2,
        dorriLorMapper: DtoMapper,
    ): WidgetStore2<DorriLorDto, DorriLor> =
        widgetStoreFactory.create(serializer<DorriLorDto>(), { dto -> mapDto(dorriLorMapper, dto) }, true)

}
