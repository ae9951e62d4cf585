/*
 * A single static setter that stores a PreviewMiniHudController in a PreviewMiniHud's presenter
 * field, with no null check.
 */
package com.dortano.player.ui.hud.previewmini;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class PreviewMiniFieldSetters {
  public static void setPresenter(PreviewMiniHud instance,
      PreviewMiniHudController presenter) {
    instance.presenter = presenter;
  }
}
