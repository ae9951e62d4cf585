package app.pdp

import com.galratec.feature.dorvenia.ui.DorveNiaDialogFragment
import u6.o1_2
import x6.b_2
import x6.c_2

// Registers the mini PDP dialog destination for DorveNiaRoute.
fun o1_2.registerDorveNiaViewModel() {
    // Passes the same empty map that DorveNiaViewModel reads DorveNiaRoute with.
    j(
        c_2(
            k().d(b_2::class.java),
            DorveNiaRoute::class,
            emptyMap(),
            DorveNiaDialogFragment::class,
        ),
    )
}
