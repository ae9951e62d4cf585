package app.pdp

import com.galratec.feature.dorvenia.ui.DorveNiaDialogFragment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.DialogFragmentNavigatorDestinationBuilder

// Registers the mini PDP dialog destination for DorveNiaRoute.
fun NavGraphBuilder.registerDorveNiaViewModel() {
    // Passes the same empty map that DorveNiaViewModel reads DorveNiaRoute with.
    destination(
        DialogFragmentNavigatorDestinationBuilder(
            provider.getNavigator(DialogFragmentNavigator::class.java),
            DorveNiaRoute::class,
            emptyMap(),
            DorveNiaDialogFragment::class,
        ),
    )
}
