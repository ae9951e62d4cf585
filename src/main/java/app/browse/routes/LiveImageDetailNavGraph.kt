/*
 * Adds a destination so that navigating with a LiveImageDetailRoute opens LiveImageDetailFragment.
 */
package app.browse.routes

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.dortano.feature.browse.ui.screens.liveimagedetail.LiveImageDetailFragment

fun NavGraphBuilder.registerLiveImageDetailRoute() {
    fragment<LiveImageDetailFragment, LiveImageDetailRoute>()
}
