/*
 * Fragment hosting DownloadsSeriesScreen that hands it the injected series navigator. Render must
 * not run before injection, because an unset lateinit property throws when read.
 */
package com.dortano.feature.downloads.ui.screens.series

import javax.inject.Inject
import androidx.compose.runtime.Composable
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.NavigationHandler

@Instrumented
class DownloadsSeriesFragment : SeriesScreenBase() {
  @Inject
  lateinit var navigator: NavigationHandler<DownloadsSeriesAction>

  @Composable
  override fun Render() {
    DownloadsSeriesScreen(navigator)
  }
}
