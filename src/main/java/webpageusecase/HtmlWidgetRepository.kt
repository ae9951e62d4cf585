package webpageusecase

import datastore.FetchMode
import kotlinx.coroutines.flow.Flow
import webpagemodel.WebPageHtmlWidgetPayload

/**
 * The HTML widget published under a slug, read from the widget store with the given fetch mode
 * (null when the read failed).
 * Written from its callers (GetHtmlWidgetUseCaseImpl, WebPageRepositoryImpl); the declaration was
 * in no file.
 */
interface HtmlWidgetRepository {
    suspend fun geHtmlWidget(strategy: FetchMode, slug: String): Flow<WebPageHtmlWidgetPayload?>
}
