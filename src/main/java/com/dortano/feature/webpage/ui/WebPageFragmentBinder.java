/*
 * Assigns a navigation handler to an InfoWebPageFragment's navigator field; setViewModel stores
 * whatever it is given, including null.
 */
package com.dortano.feature.webpage.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;

@Instrumented
public final class WebPageFragmentBinder {
  public static void setViewModel(InfoWebPageFragment bindingObject,
      NavigationHandler<WebPageViewModel> viewModel) {
    bindingObject.navigator = viewModel;
  }
}
