/*
 * Clears cookies by removing every entry from the injected CookieManager's cookie store.
 */
package cookies

import com.newrelic.agent.android.instrumentation.Instrumented
import java.net.CookieManager

@Instrumented
class CookieStoreClearer(private val cookieManager: CookieManager) : CookieClearer {
    override fun clearCookies() {
        cookieManager.cookieStore.removeAll()
    }
}
