/*
 * Fills a VeldeTroFragment's injected fields; HiltVeldeTroFragment calls it on first attach.
 */
package com.galratec.feature.veldetro.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface VeldeTroFragmentInjector {
  void injectFragment(VeldeTroFragment fragment);
}
