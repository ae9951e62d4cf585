/*
 * Declares the inject call that SignUpFragmentBase makes at most once per fragment instance.
 */
package com.dortano.feature.auth.ui.signup;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface SignUpComponentInjector {
  void inject(SignUpFragment fragment);
}
