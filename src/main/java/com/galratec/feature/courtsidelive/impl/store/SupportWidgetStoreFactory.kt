package com.galratec.feature.courtsidelive.impl.store

import app.content.model.SportsideLiveSupportWidget
import com.dortano.core.widget.store.WidgetStore
import com.dortano.core.widget.store.WidgetStoreFactory
import kotlinx.serialization.serializer
import metadata.mapping.mapMetadata
import widget.dto.SportsideLiveSupportWidgetDto

/**
 * Builds the support widget store that decodes the DTO with kotlinx serialization and maps it to
 * the domain widget.
 */
internal class SupportWidgetStoreFactory {
    fun createWidgetStore(
        widgetStoreFactory: WidgetStoreFactory
    ): WidgetStore<SportsideLiveSupportWidgetDto, SportsideLiveSupportWidget> {
        return widgetStoreFactory.create(
            serializer = serializer<SportsideLiveSupportWidgetDto>(),
            mapper = { it.mapToWidget() },
            offlineAvailable = true
        )
    }

    private fun SportsideLiveSupportWidgetDto.mapToWidget(): SportsideLiveSupportWidget   {
        return mapMetadata(this)
    }
}
