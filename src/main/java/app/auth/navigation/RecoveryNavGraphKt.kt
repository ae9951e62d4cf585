package app.auth.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.dortano.feature.auth.ui.recovery.AccountRecoveryFragment

/**
 * Binds AccountRecoveryFragment to AccountRecoveryRoute, so navigating to that route type shows this
 * fragment.
 */
internal fun NavGraphBuilder.addRecoveryNavGraph() {
    fragment<AccountRecoveryFragment, AccountRecoveryRoute>()
}
