/*
 * Reads an html widget by slug from the repository in cached fetch mode with refresh off, taking
 * only the first emission. It returns null when no widget comes back or its html is null or blank.
 * Otherwise the html is wrapped by buildHtmlPage with the given font paths, and the widget id is
 * kept.
 */
package com.dortano.feature.webpage

import webpageusecase.GetHtmlWidgetUseCase
import webpageusecase.HtmlWidgetRepository
import webpagemodel.WebPageHtmlWidgetPayload as HtmlWidget
import kotlinx.coroutines.flow.firstOrNull
import datastore.FetchMode

public class GetHtmlWidgetUseCaseImpl(
    private val repository: HtmlWidgetRepository,
) : GetHtmlWidgetUseCase {

    override suspend fun execute(params: GetHtmlWidgetUseCase.Params): HtmlWidget? {
        val mode = FetchMode.CachedFetch(refresh = false)
        val htmlWidget = repository.geHtmlWidget(mode, params.slug).firstOrNull()
        return if (htmlWidget == null || htmlWidget.html.isNullOrBlank()) {
            null
        } else {
            HtmlWidget(
                id = htmlWidget.id,
                html = htmlWidget.html
                    ?.buildHtmlPage(
                        bookFontPath = params.bookFontPath,
                        boldFontPath = params.boldFontPath,
                    ),
            )
        }
    }
}
