package app.ixvirix

import androidx.navigation.NavGraphBuilder
import com.dortano.feature.ixvirix.ui.IxviRixFragment
import navigation3.deepLinkFragment

// Registers the fragment destination together with a deep link derived from the route's name.
fun NavGraphBuilder.addIxviRixRoute() {
    // Argument types come from IxviRixRoute; changing its fields also changes the deep link.
    deepLinkFragment<IxviRixRoute, IxviRixFragment>()
}
