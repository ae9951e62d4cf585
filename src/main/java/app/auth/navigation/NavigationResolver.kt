/*
 * Contract that turns a DeeplinkNavigation into a result typed only as Any.
 */
package app.auth.navigation

import com.dortano.core.deeplinks.DeeplinkNavigation

interface NavigationResolver {
    fun resolve(deeplinkNavigation: DeeplinkNavigation): Any
}
