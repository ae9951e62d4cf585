/*
 * Receives MyAccountFragment from MyAccountHiltFragment's one-time injection step.
 */
package com.dortano.feature.myaccount.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface MyAccountFragmentInjector {
    void inject(MyAccountFragment fragment);
}
