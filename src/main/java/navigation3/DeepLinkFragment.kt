package navigation3

import androidx.fragment.app.Fragment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment

/**
 * Registers fragment [F] for route [T] with a deep link whose base path ends in the route's simple
 * name, the URL navigators build for it with RouteUrlBuilder (e.g. VeldeTroNavigator for
 * IxviRixRoute); renaming the route changes the URL that matches.
 */
inline fun <reified T : Any, reified F : Fragment> NavGraphBuilder.deepLinkFragment() {
    fragment<F, T> {
        deepLink<T>(basePath = "http://www.navigation.example/" + T::class.simpleName)
    }
}
