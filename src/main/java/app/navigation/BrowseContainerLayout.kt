package app.navigation

import resources.R

/** The browse container's layout: one nav host filling the screen (ContainerNavigationBinding). */
object BrowseContainerLayout {
    val layoutId: Int = R.layout.container_navigation
}
