package com.dortano.feature.webpage

import webpageusecase.HtmlWidgetRepository
import webpagemodel.WebPageHtmlWidgetPayload as HtmlWidget
import com.dortano.core.widget.store.WidgetStore2
import widget.dto.HtmlWidgetDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.distinctUntilChanged
import datastore.FetchMode

internal class WebPageRepositoryImpl(
    private val htmlWidgetStore: WidgetStore2<HtmlWidgetDto, HtmlWidget>,
) : HtmlWidgetRepository {

    /**
     * The returned flow follows the store's read for the given fetch mode; callers taking
     * firstOrNull see only its first emission. A read that failed gives null, as a missing widget.
     */
    override suspend fun geHtmlWidget(strategy: FetchMode, slug: String): Flow<HtmlWidget?> {
        return htmlWidgetStore.read(
            strategy = strategy,
            widgetSlug = slug,
        ).map { it.dataOrNull() }.distinctUntilChanged()
    }
}
