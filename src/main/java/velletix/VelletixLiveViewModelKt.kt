package velletix

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.DialogFragmentNavigatorDestinationBuilder
import com.galratec.feature.courtsidelive.ui.VelletixLiveDialogFragment

fun NavGraphBuilder.addVelletixLiveRoute() {
    // Registers VelletixLiveRoute as a dialog destination shown by VelletixLiveDialogFragment;
    // emptyMap() means no custom nav types, so all route fields must use default argument types.
    destination(
        DialogFragmentNavigatorDestinationBuilder(
            provider
                .getNavigator(DialogFragmentNavigator::class.java),
            VelletixLiveRoute::class,
            emptyMap(),
            VelletixLiveDialogFragment::class,
        ),
    )
}
