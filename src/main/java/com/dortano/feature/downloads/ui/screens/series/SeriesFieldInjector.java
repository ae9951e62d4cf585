/*
 * Static setter that stores a NavigationHandler<DownloadsSeriesAction> in a
 * DownloadsSeriesFragment's navigator field, which must be visible within this package.
 */
package com.dortano.feature.downloads.ui.screens.series;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class SeriesFieldInjector {
  public static void injectProvider(DownloadsSeriesFragment fragment,
      NavigationHandler<DownloadsSeriesAction> provider) {
    fragment.navigator = provider;
  }
}
