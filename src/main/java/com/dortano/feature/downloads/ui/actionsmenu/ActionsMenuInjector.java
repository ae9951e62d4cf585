package com.dortano.feature.downloads.ui.actionsmenu;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Entry point the component exposes to fill a LegacyDownloadsActionsMenuView's fields.
 */
@Instrumented
public interface ActionsMenuInjector {
  void inject(LegacyDownloadsActionsMenuView view);
}
