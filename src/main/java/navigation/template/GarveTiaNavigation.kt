package navigation.template

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.galratec.feature.template.garvetia.GarveTiaFragment

/**
 * GarveTiaRoute is a data object, so this destination takes no arguments.
 */
fun NavGraphBuilder.registerGarveTiaDestination() {
    fragment<GarveTiaFragment, GarveTiaRoute>()
}
