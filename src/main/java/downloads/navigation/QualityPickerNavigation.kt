package downloads.navigation

import androidx.navigation.NavGraphBuilder
import com.dortano.feature.downloads.ui.qualitypicker.QualityPickerScreen
import x6.ComposeDestination
import x6.ComposeNavigator

fun NavGraphBuilder.addQualityPickerRoute() {
    // getNavigator throws at graph build unless ComposeNavigator is already in the provider.
    destination(
        ComposeDestination(
            provider.getNavigator(ComposeNavigator::class.java),
            QualityPickerRoute::class,
            emptyMap(),
            QualityPickerScreen::class
        )
    )
}
