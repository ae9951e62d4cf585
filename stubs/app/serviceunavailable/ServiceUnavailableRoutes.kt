// Stand-in for the retry and update service-unavailable routes: their screens and routes are in no file of
// this program, and nothing navigates to them, so each call adds no destination.
package app.serviceunavailable

import androidx.navigation.NavGraphBuilder

fun NavGraphBuilder.addServiceUnavailableRetryRoute() = Unit

fun NavGraphBuilder.addServiceUnavailableUpdateRoute() = Unit
