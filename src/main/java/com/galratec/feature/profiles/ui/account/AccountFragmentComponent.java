/*
 * One method: it receives the password fragment whose members the base fragment asks to inject.
 */
package com.galratec.feature.profiles.ui.account;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface AccountFragmentComponent {
    void injectAccountFragment(AccountPasswordFragment accountPasswordFragment);
}
