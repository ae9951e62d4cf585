package com.dortano.feature.webpage

import webpagemodel.WebPageHtmlWidgetPayload as HtmlWidget
import widget.dto.HtmlWidgetDto

/**
 * The html is the DTO's content, passed through as it is, including a null; this DTO carries no id.
 */
internal fun HtmlWidgetDto.toHtmlWidget() = HtmlWidget(id = null, html = content)
