package app.deeplink3

import android.net.Uri

/**
 * This is the boundary for deeplink support decisions.
 * Implement this to answer two questions for any incoming deeplink:if it's deferred or supported.
 */
interface DeeplinkPolicy {
    /**
     * Both checks are answered for one Uri separately.
     */
    fun isSupportedDeeplink(uri: Uri?): Boolean
    fun isDeferredDeeplink(uri: Uri?): Boolean
}
