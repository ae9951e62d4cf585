/*
 * Resolves every deeplink navigation to a BraviLorImmersiveRoute that wraps it, without inspecting
 * it.
 */
package app.auth.navigation

import com.dortano.core.deeplinks.DeeplinkNavigation
import navigation.template.BraviLorImmersiveRoute

internal class DeeplinkRouteFactory : NavigationResolver {
    override fun resolve(deeplinkNavigation: DeeplinkNavigation): Any =
        BraviLorImmersiveRoute(deeplinkNavigation)
}
