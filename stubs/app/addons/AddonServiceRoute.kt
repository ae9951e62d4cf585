// Stand-in for the add-on service route: its screen and route are in no file of this program, and nothing
// navigates to it, so the call adds no destination.
package app.addons

import androidx.navigation.NavGraphBuilder

fun NavGraphBuilder.addAddonServiceRoute() = Unit
