/*
 * Builds the store for html widgets: entries are decoded with the HtmlWidgetDto serializer, mapped
 * to domain widgets by toHtmlWidget, and created with persist set to false.
 */
package com.dortano.feature.webpage

import webpagemodel.WebPageHtmlWidgetPayload as HtmlWidget
import com.dortano.core.widget.store.WidgetStore2
import com.dortano.core.widget.store.WidgetStoreFactory2
import widget.dto.HtmlWidgetDto
import kotlinx.serialization.serializer

internal class HtmlWidgetStoreProvider {
    fun createHtmlWidgetStore(
        widgetStoreFactory: WidgetStoreFactory2,
    ): WidgetStore2<HtmlWidgetDto, HtmlWidget> {
        return widgetStoreFactory.create(
            serializer = serializer<HtmlWidgetDto>(),
            domainMapper = { it.toHtmlWidget() },
            persist = false,
        )
    }
}
