/*
 * Registers VerifyProfilePinFragment in a navigation graph as the destination for
 * VerifyProfilePinRoute.
 */
package app.navigation.profiles

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.galratec.feature.profiles.ui.pin.verify.VerifyProfilePinFragment

fun NavGraphBuilder.addPinVerifyRoute() {
    fragment<VerifyProfilePinFragment, VerifyProfilePinRoute>()
}
