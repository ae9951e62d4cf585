/*
 * Adds AccountPasswordFragment to a navigation graph, keyed by ProfilesAccountPasswordRoute so
 * that the route's serializable fields become the destination's arguments.
 */
package app.navigation.profiles

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.galratec.feature.profiles.ui.legacy.account.AccountPasswordFragment

fun NavGraphBuilder.registerAccountPasswordRoute() {
    fragment<AccountPasswordFragment, ProfilesAccountPasswordRoute>()
}
