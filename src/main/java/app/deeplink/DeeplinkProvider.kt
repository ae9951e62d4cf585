/*
 * Supplies deeplink navigation and its URL; either value may be null.
 */
package app.deeplink

import com.dortano.core.deeplinks.DeeplinkNavigation

interface DeeplinkProvider {
    fun getDeeplinkNavigation(): DeeplinkNavigation?
    fun getDeeplinkUrl(): String?
}
