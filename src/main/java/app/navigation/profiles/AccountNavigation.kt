/*
 * Registers AccountPasswordFragment in a navigation graph as the destination for
 * AccountPasswordRoute.
 */
package app.navigation.profiles

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.galratec.feature.profiles.ui.account.AccountPasswordFragment

@Suppress("unused")
fun NavGraphBuilder.accountComposable() {
    fragment<AccountPasswordFragment, AccountPasswordRoute>()
}
