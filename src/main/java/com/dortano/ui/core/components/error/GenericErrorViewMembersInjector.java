/*
 * Writes Labels straight into a GenericErrorView's non-private field; a null argument is stored
 * unchanged.
 */
package com.dortano.ui.core.components.error;

import com.newrelic.agent.android.instrumentation.Instrumented;

import com.dortano.ui.labels.Labels;

@Instrumented
public final class GenericErrorViewMembersInjector {
  public static void injectLabels(GenericErrorView instance, Labels labels) {
    instance.labels = labels;
  }
}
