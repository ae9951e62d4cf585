package com.dortano.feature.webpage

import c70.HtmlWidget
import widget.dto.HtmlWidgetDto

/**
 * The id and html pass through as they are, including a null html.
 */
internal fun HtmlWidgetDto.toHtmlWidget() = HtmlWidget(id, html)
