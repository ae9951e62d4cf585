package navigation.template

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.galratec.feature.veldetro.ui.VeldeTroFragment

/**
 * The fragment reaches reason, type and label through VeldeTroRoute arguments.
 */
fun NavGraphBuilder.registerVeldeTroDestination() {
    fragment<VeldeTroFragment, VeldeTroRoute>()
}
