package com.dortano.legacy.monolith.deeplink

import android.net.Uri

/**
 * Decides whether a Deeplink Uri should be let through
 */
interface DeeplinkFilter {

    /**
     * let through only internal links
     *
     * @param deeplinkUri to test
     * @return true if the Deeplink Uri has an internal origin
     */
    fun accepts(deeplinkUri: Uri?): Boolean
}
