/*
 * Entry point that ActionsMenuScreenBase.injectIfNeeded uses to fill a
 * DownloadsActionsMenuFragment's fields.
 */
package com.dortano.feature.downloads.ui.actionsmenu.screens;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface ActionsMenuScreenInjector {
  void inject(DownloadsActionsMenuFragment fragment);
}
