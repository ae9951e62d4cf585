package app.widget.template2

import app.browse.mapper.PageMapper
import app.navigation.route.LegacyAlriVan
import com.dortano.core.widget.store.WidgetStore2
import com.dortano.core.widget.store.WidgetStoreFactory2
import kotlinx.serialization.serializer
import widget.dto.AlriVanDto

class AlriVanStores {

    /**
     * Keeps the PageMapper call out of the factory lambda.
     */
    private fun mapItem(mapper: PageMapper, it: AlriVanDto): LegacyAlriVan = mapper.map(it)

    /**
     * Builds a store that parses AlriVanDto and maps each parsed value to a
     * LegacyAlriVan through the given PageMapper.
     */
    fun createStore(
        widgetStoreFactory: WidgetStoreFactory2,
        alriVanMapper: PageMapper,
    ): WidgetStore2<AlriVanDto, LegacyAlriVan> =
        widgetStoreFactory.create(serializer<AlriVanDto>(), { it -> mapItem(alriVanMapper, it) }, true)

}
