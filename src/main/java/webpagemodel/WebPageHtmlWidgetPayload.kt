package webpagemodel

/**
 * An HTML widget as the info web page shows it: its id and the page's HTML, which may be missing.
 */
data class WebPageHtmlWidgetPayload(
    val id: String?,
    val html: String?,
)
