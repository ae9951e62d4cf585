package app.navigation

import resources.R

/** The id of the nav host that the container layouts hold (container_navigation). */
object NavHostIds {
    val containerId: Int = R.id.navHostContainer
}
