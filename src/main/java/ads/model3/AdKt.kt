/*
 * Reads ad classification and the programmatic id from the extension returned by firstFreeWheel.
 */
package ads.model3

import ad.conviva.metadata.firstFreeWheel

fun Ad.adType(): AdContentType {
    // A missing extension, a missing Ad_type parameter, or any other value yields Advert.
    return when (extensions.firstFreeWheel()?.creativeParameterList?.firstOrNull { it.name == "Ad_type" }?.value) {
        "non_commercial_disable_overlay" -> {
            AdContentType.Other
        }
        else -> {
            AdContentType.Advert
        }
    }
}

fun Ad.programmaticAdId(): String?{
    // Returns null when either the extension or the parameter is absent.
    return extensions.firstFreeWheel()?.marketUnifiedAdIdParameter?.value
}
