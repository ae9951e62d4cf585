/*
 * Declares the call through which the component cast in ProfileAccountFragmentBase fills an
 * AccountPasswordFragment.
 */
package com.galratec.feature.profiles.ui.legacy.account;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented 
public interface ProfileAccountInjector {
  void inject(AccountPasswordFragment accountPasswordFragment);
}
