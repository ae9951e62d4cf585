/*
 * Registers SecretScreenFragment in a navigation graph under the type-safe SecretScreenRoute
 * destination.
 */
package app.navigation.secret

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.dortano.secretscreen.ui.SecretScreenFragment

fun NavGraphBuilder.registerSecretScreen() {
    fragment<SecretScreenFragment, SecretScreenRoute>()
}
