/*
 * Entry point that DownloadsScreenBase.injectIfNeeded casts its component to in order to fill
 * DownloadsFragment.
 */
package com.dortano.feature.downloads.ui.screens.downloads;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface DownloadsScreenInjector {
  void inject(DownloadsFragment fragment);
}
