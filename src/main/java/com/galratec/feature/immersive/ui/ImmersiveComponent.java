/*
 * Declares the call the Hilt fragment uses to fill ImmersiveFragment's members.
 */
package com.galratec.feature.immersive.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface ImmersiveComponent {
  void injectFragment(ImmersiveFragment fragment);
}
