// Stands in for androidx.navigation's types known by obfuscated or renamed names in package u6 (the
// navigation library after shrinking): each is an alias of the served androidx.navigation class, so
// graphs, controllers and routes built under these names are the library's own.
package u6

/** The graph builder (androidx.navigation.NavGraphBuilder). */
typealias o1_2 = androidx.navigation.NavGraphBuilder

/** The graph builder under its renamed names. */
typealias NavGraphBuilder = androidx.navigation.NavGraphBuilder
typealias NavigationGraphBuilder = androidx.navigation.NavGraphBuilder

/** The navigation controller (androidx.navigation.NavController). */
typealias j0_2 = androidx.navigation.NavController

/** The navigation graph (androidx.navigation.NavGraph). */
typealias m1_2 = androidx.navigation.NavGraph

/** The navigation options builder (androidx.navigation.NavOptionsBuilder). */
typealias y1_2 = androidx.navigation.NavOptionsBuilder

/** The activity navigator (androidx.navigation.ActivityNavigator). */
typealias b_2 = androidx.navigation.ActivityNavigator

/** The activity destination builder (androidx.navigation.ActivityNavigatorDestinationBuilder). */
typealias c_2 = androidx.navigation.ActivityNavigatorDestinationBuilder

/** The deep link builder of a destination (androidx.navigation.NavDeepLinkDslBuilder). */
typealias DeepLinkBuilder = androidx.navigation.NavDeepLinkDslBuilder
