/*
 * Base compose view that, on its first injectIfNeeded call, gets an ActionsMenuInjector from the
 * component reached through ComponentEntryPoints and injects this view as a
 * LegacyDownloadsActionsMenuComposeView.
 */
package com.dortano.feature.downloads.ui.actionsmenu;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.core.compose.BaseAbstractComposeView;

import componentmanager.ComponentProvider;

@Instrumented
public abstract class ActionsMenuBase extends BaseAbstractComposeView {
  /**
   * This flag is set before the inject call, so later calls return at once, even if that call
   * threw.
   */
  private boolean injected = false;

  protected ActionsMenuBase(android.content.Context context) {
    super(context, false);
  }

  // Injects dependencies only on the first call.
  @Override
  protected void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ((ActionsMenuInjector) ((ComponentProvider) componentmanager.ComponentEntryPoints.cast(this)).getComponent()).inject((LegacyDownloadsActionsMenuComposeView) componentmanager.ComponentEntryPoints.cast(this));
    }
  }
}
