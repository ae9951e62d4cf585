package com.dortano.feature.downloads.ui.actionsmenu;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Entry point the component exposes to fill a LegacyDownloadsActionsMenuComposeView's fields.
 */
@Instrumented
public interface ActionsMenuInjector {
  void inject(LegacyDownloadsActionsMenuComposeView view);
}
