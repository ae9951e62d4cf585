/*
 * Declares the single method that injects members into an InfoWebPageFragment.
 */
package com.dortano.feature.webpage.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface WebPageFragmentInjector {
  void injectFragment(InfoWebPageFragment infoWebPageFragment);
}
