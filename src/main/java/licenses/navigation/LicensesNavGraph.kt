/*
 * Registers a fragment destination that shows LicensesFragment whenever navigation targets a
 * LicensesRoute.
 */
package licenses.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.galratec.feature.licenses.ui.LicensesFragment

fun NavGraphBuilder.addLicensesDestination() {
    fragment<LicensesFragment, LicensesRoute>()
}
