package com.dortano.player.ui.hud.previewmini;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Cast target for the mini preview component; it has a single injection method.
 */
@Instrumented
public interface PreviewMiniInjector {
  void inject(PreviewMiniHud previewMiniHud);
}
