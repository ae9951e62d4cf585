/*
 * Registers InterstitialConfirmationFragment as a destination whose arguments come from
 * InterstitialConfirmationRoute.
 */
package navigation.template

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.galratec.feature.interstitialconfirmation.ui.InterstitialConfirmationFragment

fun NavGraphBuilder.registerInterstitialConfirmationDestination() {
    fragment<InterstitialConfirmationFragment, InterstitialConfirmationRoute>()
}
