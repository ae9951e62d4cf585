/*
 * Entry point that SeriesScreenBase.injectIfNeeded uses to fill DownloadsSeriesFragment's fields.
 */
package com.dortano.feature.downloads.ui.screens.series;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface SeriesScreenInjector {
  void inject(DownloadsSeriesFragment fragment);
}
