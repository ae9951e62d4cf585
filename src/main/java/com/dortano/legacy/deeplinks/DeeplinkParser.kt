package com.dortano.legacy.deeplinks

import com.dortano.legacy.deeplinks.models.DeeplinkData

/**
 * Turns a link string into deeplink data; null when the link is not one this parser knows.
 */
interface DeeplinkParser {
    fun parse(uriString: String): DeeplinkData?
}
