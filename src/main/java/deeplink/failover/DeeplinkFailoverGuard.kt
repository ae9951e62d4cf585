/*
 * Contract deciding whether deeplink handling is cut short by failover.
 */
package deeplink.failover

import com.dortano.core.deeplinks.DeeplinkNavigation

interface DeeplinkFailoverGuard {
    suspend fun checkFailover(
        deeplinkNavigation: DeeplinkNavigation,
        abortIfFailover: Boolean,
    ): Boolean
}
