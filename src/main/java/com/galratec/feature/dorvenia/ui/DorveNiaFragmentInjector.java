/*
 * Fills a DorveNiaDialogFragment's injected fields; HiltDorveNiaFragment calls it on first attach.
 */
package com.galratec.feature.dorvenia.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface DorveNiaFragmentInjector {
  void injectFragment(DorveNiaDialogFragment fragment);
}
