/*
 * Implemented by the fragment component; DeleteFragmentBase.inject casts to it to populate
 * DeleteProfileFragment.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.delete;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface DeleteInjector {
    void inject(DeleteProfileFragment fragment);
}
