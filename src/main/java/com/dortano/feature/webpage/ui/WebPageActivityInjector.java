package com.dortano.feature.webpage.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface WebPageActivityInjector {
  /**
   * Fills the web page activity's injected fields.
   */
  void injectActivity(WebPageActivity webPageActivity);
}
