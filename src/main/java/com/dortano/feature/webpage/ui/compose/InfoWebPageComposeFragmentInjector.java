package com.dortano.feature.webpage.ui.compose;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface InfoWebPageComposeFragmentInjector {
  /**
   * Fills the info web page compose fragment's injected fields.
   */
  void injectFragment(InfoWebPageComposeFragment infoWebPageComposeFragment);
}
