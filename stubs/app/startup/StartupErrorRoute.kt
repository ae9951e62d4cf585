// Stand-in for the startup error route: no screen or route of that name is in any file of this program
// (the startup screens show their errors as their own dialogs), so the call adds no destination.
package app.startup

import androidx.navigation.NavGraphBuilder

fun NavGraphBuilder.addStartupErrorRoute() = Unit
