package downloads.navigation

import androidx.navigation.NavGraphBuilder
import com.dortano.feature.downloads.ui.qualitypicker.QualityPickerDialogFragment
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.DialogFragmentNavigatorDestinationBuilder

fun NavGraphBuilder.addQualityPickerRoute() {
    // getNavigator throws at graph build unless a dialog navigator (DialogFragmentNavigator) is already in the provider.
    destination(
        DialogFragmentNavigatorDestinationBuilder(
            provider.getNavigator(DialogFragmentNavigator::class.java),
            QualityPickerRoute::class,
            emptyMap(),
            QualityPickerDialogFragment::class
        )
    )
}
