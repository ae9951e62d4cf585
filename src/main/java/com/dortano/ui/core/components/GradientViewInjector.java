/*
 * Implemented by the component that GradientViewBase gets from generatedComponent.
 */
package com.dortano.ui.core.components;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface GradientViewInjector {
  void injectGradientView(GradientView gradientView);
}
