/*
 * Declares the one inject call that PreviewHudView makes on its component.
 */
package com.dortano.player.ui.hud.preview;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface PreviewHudInjector {
  void inject(PreviewHud previewHud);
}
