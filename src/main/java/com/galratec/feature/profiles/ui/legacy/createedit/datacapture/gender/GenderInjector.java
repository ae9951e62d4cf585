/*
 * Implemented by the fragment component; GenderFragmentBase.inject casts to it to populate a
 * GenderFragment.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.datacapture.gender;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface GenderInjector {
    void inject(GenderFragment fragment);
}
