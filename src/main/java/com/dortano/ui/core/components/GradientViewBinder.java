/*
 * A static setter that stores a gradient Provider in GradientView's provider field.
 */
package com.dortano.ui.core.components;

import com.newrelic.agent.android.instrumentation.Instrumented;

import gradient.Provider;

@Instrumented
public final class GradientViewBinder {
  public static void bindGradient(GradientView view, Provider gradient) {
    view.provider = gradient;
  }
}
