/*
 * Fragment that renders DownloadsScreen with its injected navigator; injection must finish before
 * Render runs, because reading an unset lateinit property throws.
 */
package com.dortano.feature.downloads.ui.screens.downloads

import javax.inject.Inject
import androidx.compose.runtime.Composable
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.NavigationHandler

@Instrumented
class DownloadsFragment : DownloadsScreenBase() {
  @Inject
  lateinit var navigator: NavigationHandler<DownloadsAction>

  @Composable
  override fun Render() {
    DownloadsScreen(navigator)
  }
}
