/*
 * Registers ServiceUnavailableSignOutFragment in the navigation graph under
 * ServiceUnavailableSignOutRoute, mapping no custom argument types for the destination.
 */
package app.navigation.routes

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.galratec.feature.serviceunavailable.ui.signout.ServiceUnavailableSignOutFragment

fun NavGraphBuilder.addServiceUnavailableSignOutRoute() {
    fragment<ServiceUnavailableSignOutFragment, ServiceUnavailableSignOutRoute>(emptyMap())
}
