/*
 * Builds a ChannelLogo from a channel's logo list by indexing each template by its type, then
 * picking the "Light" and "Dark" entries and blanking placeholder URLs.
 */
package com.dortano.legacy.collectionadapter.adapter

import app.catalog2.Channel

@Suppress("MagicNumber")
class ChannelLogoMapper {

    // Treats a "nologo" placeholder URL as no logo.
    private fun String?.stripNoLogo(): String? {
        if (this?.contains("nologo") == true) {
            return null
        }
        return this
    }

    fun toChannelLogo(channel: Channel?): ChannelLogo? {
        // Null only when the channel or its logo list is null; an empty list still yields a
        // ChannelLogo with two empty URLs.
        return channel?.logos?.let { logos ->
            val imagesMap = mutableMapOf<String?, String?>()
            // When several logos share a type, the last one wins.
            for (element in logos) {
                imagesMap[element.type] = element.template
            }
            ChannelLogo(
                lightUrl = imagesMap["Light"].stripNoLogo() ?: "",
                darkUrl = imagesMap["Dark"].stripNoLogo() ?: "",
            )
        }
    }
}
