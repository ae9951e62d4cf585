/*
 * Static setter that puts a NavigationHandler<DownloadActionsMenuNavigation> into a
 * DownloadsActionsMenuFragment's navigator field, replacing any earlier value; that field must be
 * package-visible.
 */
package com.dortano.feature.downloads.ui.actionsmenu.screens;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

import downloadsnavigation.DownloadActionsMenuNavigation;

@Instrumented
public final class ActionsMenuScreenFieldInjector {
  public static void injectProvider(DownloadsActionsMenuFragment fragment,
      NavigationHandler<DownloadActionsMenuNavigation> provider) {
    fragment.navigator = provider;
  }
}
