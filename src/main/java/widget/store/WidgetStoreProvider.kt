/*
 * createStore asks the given factory for a store typed EnrichedErrorsDto to EnrichedErrors. It
 * passes a kotlinx serializer found from the DTO's KType, an initializer that maps each DTO
 * through toSeasonsMap, and loadFromRepository set to false.
 */
package widget.store

import app.errors.EnrichedErrors
import app.mapper.seasons.toSeasonsMap
import com.dortano.core.widget.store.WidgetStore2
import com.dortano.core.widget.store.WidgetStoreFactory2
import kotlinx.serialization.serializer
import widget.dto.EnrichedErrorsDto
import kotlin.reflect.typeOf

class WidgetStoreProvider {
    private fun toInitialState(it: EnrichedErrorsDto): EnrichedErrors = toSeasonsMap(it)

    fun createStore(widgetStoreFactory: WidgetStoreFactory2): WidgetStore2<EnrichedErrorsDto, EnrichedErrors> {
        val stateInitializer: (EnrichedErrorsDto) -> EnrichedErrors = ::toInitialState
        // serializer(kType) throws a SerializationException if EnrichedErrorsDto has no
        // serializer, so a missing one fails at store creation.
        val kType = typeOf<EnrichedErrorsDto>()

        return widgetStoreFactory.create(
            serializer = serializer(kType),
            stateInitializer = stateInitializer,
            loadFromRepository = false,
        )
    }
}
