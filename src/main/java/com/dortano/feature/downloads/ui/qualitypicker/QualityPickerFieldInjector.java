/*
 * Static setters that write a DeviceInfo, a Labels instance and a
 * NavigationHandler<QualityPickerViewState> into the matching fields of a
 * QualityPickerDialogFragment. Each setter overwrites whatever the field held and needs that field
 * visible within this package.
 */
package com.dortano.feature.downloads.ui.qualitypicker;

import app.appinfo.DeviceInfo;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.ui.arch.NavigationHandler;
import com.dortano.ui.labels.Labels;

@Instrumented
public final class QualityPickerFieldInjector {
  public static void injectHelper(QualityPickerDialogFragment qualityPickerScreenView,
      DeviceInfo helper) {
    qualityPickerScreenView.deviceInfo = helper;
  }

  public static void injectLabels(QualityPickerDialogFragment qualityPickerScreenView, Labels labels) {
    qualityPickerScreenView.labels = labels;
  }

  public static void injectProvider(QualityPickerDialogFragment qualityPickerScreenView,
      NavigationHandler<QualityPickerViewState> provider) {
    qualityPickerScreenView.navigator = provider;
  }
}
