package webpageusecase

import webpagemodel.WebPageHtmlWidgetPayload

/**
 * Fetches the HTML widget published under a slug, laid out with the given regular and bold fonts;
 * null when there is none.
 */
interface GetHtmlWidgetUseCase {
    suspend fun execute(params: Params): WebPageHtmlWidgetPayload?

    data class Params(
        val slug: String,
        val bookFontPath: String,
        val boldFontPath: String,
    )
}
