package app.modules

import app.jaldarex.JaldarexDialogFragment
import u6.o1_2

// Registers the Jaldarex dialog destination for the typed route.
fun o1_2.installModule() {
    // Links JaldarexRoute to JaldarexDialogFragment with no extra arguments.
    j(
        x6.c_2(
            k().d(x6.b_2::class.java),
            JaldarexRoute::class,
            emptyMap(),
            JaldarexDialogFragment::class,
        ),
    )
}
