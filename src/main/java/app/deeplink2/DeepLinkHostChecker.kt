/*
 * Sorts deep link URIs by host. A match against the five primary hosts makes a link supported, and
 * a match against the two partner hosts makes it deferred. Both host lists are read from string
 * resources once, at construction.
 */
package app.deeplink2

import android.content.Context
import android.net.Uri
import app.deeplink3.DeeplinkPolicy
import res.ResourceIds

/**
 * Checks the validity of deep links relative to the specific app's primary and partner hosts.
 */
class DeepLinkHostChecker(context: Context) : DeeplinkPolicy {
    private val resources = context.resources
    /**
     * These are read only in the constructor, so later resource changes are not picked up.
     */
    private val partnerHosts: List<String> = listOf(
        resources.getString(ResourceIds.partnerHost1),
        resources.getString(ResourceIds.partnerHost2)
    )
    private val primaryHosts = listOf(
        resources.getString(ResourceIds.primaryHost1),
        resources.getString(ResourceIds.primaryHost2),
        resources.getString(ResourceIds.primaryHost3),
        resources.getString(ResourceIds.primaryHost4),
        resources.getString(ResourceIds.primaryHost5)
    )

    override fun isSupportedDeeplink(uri: Uri?): Boolean {
        // A null URI, or one with no host such as an opaque or relative URI, is rejected.
        val host = uri?.host ?: return false
        return primaryHosts.any { matchesHost(host, it) }
    }

    override fun isDeferredDeeplink(uri: Uri?): Boolean {
        val host = uri?.host ?: return false
        return partnerHosts.any { matchesHost(host, it) }
    }

    /**
     * This is a whole-string match that ignores case, so a subdomain of an expected host does not
     * match.
     */
    private fun matchesHost(host: String, expected: String): Boolean =
        host.equals(expected, ignoreCase = true)
}
