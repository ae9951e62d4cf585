/*
 * Parses a web link string into DeeplinkData and returns null when it matches no known web action.
 * The matched action fills each field from the parsed URI, while the origin is always External and
 * the section is always None.
 */
package com.dortano.legacy.deeplinks.weblinks

import android.net.Uri
import com.dortano.legacy.deeplinks.DeeplinkParser
import com.dortano.legacy.deeplinks.models.DeeplinkData
import com.dortano.legacy.deeplinks.models.DeeplinkOrigin
import com.dortano.legacy.deeplinks.models.DeeplinkSectionType

/**
 * Web link parser.
 */
class WebLinkParser : DeeplinkParser {

    override fun parse(uriString: String): DeeplinkData? {
        val location = Uri.parse(uriString)

        // The raw string, not the parsed path, is matched against the action prefixes.
        return DeeplinkWebActions.fromAction(uriString)?.let {
            DeeplinkData(
                pvid = it.getProviderVariantId(location),
                serviceKey = it.getServiceKey(location),
                type = it.getDataType(),
                action = it.getAction(location),
                providerSeriesId = it.getProviderSeriesId(location),
                origin = DeeplinkOrigin.External,
                sectionId = DeeplinkSectionType.None,
            )
        }
    }
}
