// Stand-in for the PDP trailer route: its screen and route are in no file of this program, and nothing
// navigates to it, so the call adds no destination.
package app.pdp

import androidx.navigation.NavGraphBuilder

fun NavGraphBuilder.addPdpTrailerRoute() = Unit
