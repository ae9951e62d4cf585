/*
 * Creates a persisted widget store that decodes SportsideLiveSupportWidgetDto with its kotlinx
 * serializer and maps each DTO to the domain SportsideLiveSupportWidget.
 */
package com.galratec.feature.courtsidelive.impl.store

import app.content.model.SportsideLiveSupportWidget
import com.dortano.core.widget.store.WidgetStore2
import com.dortano.core.widget.store.WidgetStoreFactory2
import kotlinx.serialization.serializer
import metadata.mapping.mapMetadata
import widget.dto.SportsideLiveSupportWidgetDto

internal class SupportWidgetStoreFactory {
    fun createWidgetStore(
        widgetStoreFactory: WidgetStoreFactory2
    ): WidgetStore2<SportsideLiveSupportWidgetDto, SportsideLiveSupportWidget> {
        // The serializer is resolved from the reified DTO type, persist is set to true, and each
        // DTO goes to the mapper below.
        return widgetStoreFactory.create(
            serializer = serializer<SportsideLiveSupportWidgetDto>(),
            domainMapper = { it.mapToWidget() },
            persist = true
        )
    }

    /**
     * Delegates entirely to the mapMetadata extension on the DTO.
     */
    private fun SportsideLiveSupportWidgetDto.mapToWidget(): SportsideLiveSupportWidget   {
        return mapMetadata()
    }
}
