/*
 * Implemented by the fragment component; NameFragmentBase.inject casts to it to populate a
 * NameFragment.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.name;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface NameInjector {
    void inject(NameFragment fragment);
}
