// Stand-in for the browse container's destinations group (app.destinations.installDestinations), which
// no file of this program holds: of the screens a browse tile opens outside the browse routes (group
// detail, the vertical playlist, games, live image details, the interactive schedule), the group
// page and the interactive schedule are in the build, so it adds those two destinations (their
// registrations, registerGroupDetailRoute and addWelraRoRoute, as the app's graph makes them).
package app.destinations

import androidx.navigation.NavGraphBuilder
import app.groupdetail.registerGroupDetailRoute
import app.welraro.addWelraRoRoute

fun NavGraphBuilder.installDestinations() {
    registerGroupDetailRoute()
    addWelraRoRoute()
}
