// Stand-in for the browse container's destinations group (app.destinations.installDestinations), which
// no file of this program holds: of the screens a browse tile opens outside the browse routes (group
// detail, the vertical playlist, games, live image details, the interactive schedule), only the
// interactive schedule is in the build, so it adds that one destination (its registration,
// addWelraRoRoute, as the app's graph makes it).
package app.destinations

import androidx.navigation.NavGraphBuilder
import app.welraro.addWelraRoRoute

fun NavGraphBuilder.installDestinations() = addWelraRoRoute()
