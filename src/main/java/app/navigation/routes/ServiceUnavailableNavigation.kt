/*
 * Registers ServiceUnavailableFragment in the navigation graph under the type-safe
 * ServiceUnavailableRoute, with no custom argument types.
 */
package app.navigation.routes

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.galratec.feature.serviceunavailable.ui.signin.ServiceUnavailableFragment

fun NavGraphBuilder.addServiceUnavailableRoute() {
    fragment<ServiceUnavailableFragment, ServiceUnavailableRoute>(emptyMap())
}
