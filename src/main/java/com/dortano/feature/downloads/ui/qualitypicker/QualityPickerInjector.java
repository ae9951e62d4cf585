package com.dortano.feature.downloads.ui.qualitypicker;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Entry point the component exposes to fill a QualityPickerDialogFragment's fields.
 */
@Instrumented
public interface QualityPickerInjector {
  void inject(QualityPickerDialogFragment qualityPickerScreen);
}
