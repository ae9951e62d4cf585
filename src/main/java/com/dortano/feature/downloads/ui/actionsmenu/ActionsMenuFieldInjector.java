/*
 * Static helper that stores a DownloadRepository in the downloadManager field of a
 * LegacyDownloadsActionsMenuComposeView, which needs that field visible within this package.
 */
package com.dortano.feature.downloads.ui.actionsmenu;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.downloads.DownloadRepository;

@Instrumented
public final class ActionsMenuFieldInjector {
  public static void injectViewModel(LegacyDownloadsActionsMenuComposeView viewView,
      DownloadRepository viewModel) {
    viewView.downloadManager = viewModel;
  }
}
