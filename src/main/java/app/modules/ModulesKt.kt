package app.modules

import app.jaldarex.JaldarexDialogFragment
import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.DialogFragmentNavigatorDestinationBuilder

// Registers the Jaldarex dialog destination for the typed route.
fun NavGraphBuilder.addModulesRoute() {
    // Links JaldarexRoute to JaldarexDialogFragment with no extra arguments.
    destination(
        DialogFragmentNavigatorDestinationBuilder(
            provider.getNavigator(DialogFragmentNavigator::class.java),
            JaldarexRoute::class,
            emptyMap(),
            JaldarexDialogFragment::class,
        ),
    )
}
