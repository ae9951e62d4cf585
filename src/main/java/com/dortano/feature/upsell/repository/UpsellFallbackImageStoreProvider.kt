package com.dortano.feature.upsell.repository

import com.dortano.core.widget.store.WidgetStore2
import com.dortano.core.widget.store.WidgetStoreFactory2
import kotlinx.serialization.serializer
import upsellmodel.FallbackImages
import widget.dto.UpsellBackgroundImageDto

/**
 * The fallback-image widget's store: the widget holds background images by name, and the first
 * landscape image among them is the fallback.
 */
internal class UpsellFallbackImageStoreProvider {
    fun createFallbackImageStore(
        widgetStoreFactory: WidgetStoreFactory2,
    ): WidgetStore2<Map<String, UpsellBackgroundImageDto>, FallbackImages> =
        widgetStoreFactory.create(
            serializer = serializer<Map<String, UpsellBackgroundImageDto>>(),
            domainMapper = { images -> FallbackImages(landscape = images.values.firstNotNullOfOrNull { it.landscape }) },
            persist = false,
        )
}
