package kidstabs

import androidx.navigation.NavGraphBuilder
import app.bralafen.addBralaFenRoute
import app.search.actionsmenu.addActionsMenuRoute

/**
 * What the kids home screen opens over itself on the container's controller: the tile actions menu
 * and the connected menu (the kids browse navigator's ActionsMenu and OpenBralaFen).
 */
fun NavGraphBuilder.kidsTabGraph() {
    addActionsMenuRoute()
    addBralaFenRoute()
}
