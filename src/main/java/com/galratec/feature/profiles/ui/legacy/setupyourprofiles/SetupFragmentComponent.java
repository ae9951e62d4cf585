/*
 * One injection call for a SetupProfilesFragment, invoked from
 * Hilt_SetupHiltFragment.injectIfNeeded.
 */
package com.galratec.feature.profiles.ui.legacy.setupyourprofiles;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface SetupFragmentComponent {
    void inject(SetupProfilesFragment fragment);
}
