// Stand-in for the browse container's destinations group (app.destinations.installDestinations), which
// no file of this program holds: the screens a browse tile opens outside the browse routes (group
// detail, the vertical playlist, games, live image details) are not in the build, so it adds no
// destination.
package app.destinations

import androidx.navigation.NavGraphBuilder

fun NavGraphBuilder.installDestinations() = Unit
