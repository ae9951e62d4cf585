package downloads.navigation

import androidx.navigation.NavGraphBuilder
import com.dortano.feature.downloads.ui.qualitypicker.QualityPickerDialogFragment
import x6.b_2
import x6.c_2

fun NavGraphBuilder.addQualityPickerRoute() {
    // getNavigator throws at graph build unless a dialog navigator (b_2) is already in the provider.
    destination(
        c_2(
            provider.getNavigator(b_2::class.java),
            QualityPickerRoute::class,
            emptyMap(),
            QualityPickerDialogFragment::class
        )
    )
}
