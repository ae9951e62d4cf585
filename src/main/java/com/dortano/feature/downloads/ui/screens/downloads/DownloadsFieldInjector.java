/*
 * Static setter that stores a NavigationHandler<DownloadsAction> in a DownloadsFragment's
 * navigator field, which must be visible within this package.
 */
package com.dortano.feature.downloads.ui.screens.downloads;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class DownloadsFieldInjector {
  public static void injectProvider(DownloadsFragment fragment,
      NavigationHandler<DownloadsAction> provider) {
    fragment.navigator = provider;
  }
}
