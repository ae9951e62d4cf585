package app.modules

import app.jaldarex.JaldarexDialogFragment
import u6.o1_2

// Registers the Jaldarex dialog destination for the typed route.
fun o1_2.addModulesRoute() {
    // Links JaldarexRoute to JaldarexDialogFragment with no extra arguments.
    destination(
        x6.c_2(
            provider.getNavigator(x6.b_2::class.java),
            JaldarexRoute::class,
            emptyMap(),
            JaldarexDialogFragment::class,
        ),
    )
}
