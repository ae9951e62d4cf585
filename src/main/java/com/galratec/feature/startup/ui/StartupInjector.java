/*
 * Implemented by the component that StartupFragmentBase.injectIfNeeded casts to and calls.
 */
package com.galratec.feature.startup.ui;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface StartupInjector {
    void injectStartupFragment(StartupFragment fragment);
}
