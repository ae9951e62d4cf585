/*
 * Declares the call the Hilt fragment uses to fill ConcurrencyFragment's members.
 */
package com.galratec.feature.concurrencytemplate.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface ConcurrencyTemplateComponent {
  void injectFragment(ConcurrencyFragment fragment);
}
