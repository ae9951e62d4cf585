/*
 * Fills an InterstitialConfirmationFragment's injected fields; HiltConfirmationFragment calls it
 * once on attach.
 */
package com.galratec.feature.interstitialconfirmation.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface ConfirmationFragmentInjector {
  void injectFragment(InterstitialConfirmationFragment fragment);
}
