/*
 * Registers RecoveryCodeInputFragment as the destination that the RecoveryCodeInputArgs route type
 * opens.
 */
package app.auth.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.dortano.feature.auth.ui.recoverycodeinput.RecoveryCodeInputFragment

fun NavGraphBuilder.addRecoveryCodeInputDestination() {
    fragment<RecoveryCodeInputFragment, RecoveryCodeInputArgs>()
}
