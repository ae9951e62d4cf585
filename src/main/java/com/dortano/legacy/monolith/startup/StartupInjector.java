/*
 * One-method injection contract for LegacyStartupFragment; StartupFragmentBase casts its component
 * to this type to call it.
 */
package com.dortano.legacy.monolith.startup;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface StartupInjector  {
    void inject(LegacyStartupFragment asset);
}
