/*
 * Fills a LicensesFragment's injected fields; HiltLicensesFragment calls it on first attach.
 */
package com.galratec.feature.licenses.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface LicensesFragmentInjector {
  void injectFragment(LicensesFragment fragment);
}
