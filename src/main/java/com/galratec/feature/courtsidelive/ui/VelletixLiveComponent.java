/*
 * Declares the call the Hilt fragment uses to fill VelletixLiveDialogFragment's members.
 */
package com.galratec.feature.courtsidelive.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface VelletixLiveComponent {
  void injectFragment(VelletixLiveDialogFragment fragment);
}
