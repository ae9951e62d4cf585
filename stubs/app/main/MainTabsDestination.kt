// Stand-in for the main tabs destination: no screen or route of that name is in any file of this program
// (the main screen's tabs come from its MainTabsFactory), so the call adds no destination.
package app.main

import androidx.navigation.NavGraphBuilder

fun NavGraphBuilder.addMainTabsDestination() = Unit
