/*
 * Registers the downloaded series screen as a fragment destination keyed by the
 * DownloadSeriesRoute type.
 */
package downloads.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.fragment.fragment
import com.dortano.feature.downloads.ui.screens.series.DownloadsSeriesFragment

fun NavGraphBuilder.addDownloadSeriesRoute() {
    fragment<DownloadsSeriesFragment, DownloadSeriesRoute>()
}
