package app.browse.routes

import com.dortano.feature.browse.ui.screens.browse.components.menu.BrowseMenuDialogFragment
import u6.o1_2
import x6.b_2
import x6.c_2

/**
 * Same registration shape as the other browse routes, but the destination is a dialog fragment.
 */
fun o1_2.addBrowseMenuRoute() {
    destination(
        c_2(
            provider.getNavigator(b_2::class.java),
            BrowseMenuRoute::class,
            emptyMap(),
            BrowseMenuDialogFragment::class
        )
    )
}
