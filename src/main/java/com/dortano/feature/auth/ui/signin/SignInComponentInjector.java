/*
 * Declares the inject call that SignInFragmentBase makes at most once per fragment instance.
 */
package com.dortano.feature.auth.ui.signin;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface SignInComponentInjector {
  void inject(SignInFragment fragment);
}
