package rsn.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.dortano.feature.rsn.ui.zipcode.RsnZipCodeFragment

/**
 * Adds a destination that shows RsnZipCodeFragment, addressed by the type-safe route
 * RSNZipCodeRoute.
 */
fun NavGraphBuilder.register() {
    fragment<RsnZipCodeFragment, RSNZipCodeRoute>()
}
