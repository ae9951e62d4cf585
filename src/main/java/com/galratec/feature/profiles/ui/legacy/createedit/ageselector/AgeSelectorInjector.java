/*
 * Contract that the Hilt component is cast to so it can inject an AgeSelectorFragment.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.ageselector;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface AgeSelectorInjector {
    void injectAgeSelectorFragment(AgeSelectorFragment fragment);
}
