/*
 * Registers the dialog fragment as a dialog destination that the typed route reaches.
 */
package app.bralafen

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.dialog
import com.dortano.feature.browse.ui.screens.bralafen.BralaFenDialogFragment

internal fun NavGraphBuilder.addBralaFenRoute() {
    dialog<BralaFenDialogFragment, BralaFenRoute>()
}
