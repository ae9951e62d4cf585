/*
 * Registers the main downloads list as a fragment destination that is reached through
 * DownloadsRoute.
 */
package downloads.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.dortano.feature.downloads.ui.screens.downloads.DownloadsFragment

fun NavGraphBuilder.addDownloadsRoute() {
    fragment<DownloadsFragment, DownloadsRoute>()
}
