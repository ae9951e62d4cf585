/*
 * Assigns a navigation handler to a VerticalVideoFragment's navigator field; setViewModel writes
 * it directly, so a null handler is stored unchanged.
 */
package com.dortano.feature.verticalvideo.ui.shared;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class VerticalVideoSharedFragmentBinder {
  public static void setViewModel(VerticalVideoFragment bindingObject,
      NavigationHandler<VerticalVideoNavigation> viewModel) {
    bindingObject.navigator = viewModel;
  }
}
