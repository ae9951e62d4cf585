// Stand-in for the upsell and upsell paywall routes: their routes, view models and layouts are in no file
// of this program, and nothing navigates to them, so each call adds no destination.
package app.upsell

import androidx.navigation.NavGraphBuilder

fun NavGraphBuilder.addUpsellRoute() = Unit

fun NavGraphBuilder.addUpsellPaywallRoute() = Unit
