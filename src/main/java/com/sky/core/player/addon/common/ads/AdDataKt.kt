/*
 * Derives two ad properties from the Freewheel extension among an ad's extensions: an overlay kind
 * read from one creative parameter, and a programmatic ad id.
 */
package com.sky.core.player.addon.common.ads

import com.sky.core.player.addon.common.metadata.getFreewheelExtension

private const val CREATIVE_PARAMETER_AD_TYPE_VALUE = "non_commercial_disable_overlay"
private const val CREATIVE_PARAMETER_NAME_AD_TYPE = "Ad_type"

public val AdData.adType: AdOverlay
    get() {
        val freewheelExtension = extensions.getFreewheelExtension()
        // Only the first parameter with a matching name counts, and if there is no extension, list
        // or match, the getter returns Advert below.
        freewheelExtension?.creativeParameterList?.firstOrNull { it.name == CREATIVE_PARAMETER_NAME_AD_TYPE }?.let { parameter ->
            return when (parameter.value) {
                CREATIVE_PARAMETER_AD_TYPE_VALUE -> AdOverlay.Other
                else -> AdOverlay.Advert
            }
        }

        return AdOverlay.Advert
    }

public val AdData.programmaticAdId: String?
    get() {
        // This is null when either the extension or its unified ad id parameter is absent.
        return extensions.getFreewheelExtension()?.marketUnifiedAdIdParameter?.value
    }
