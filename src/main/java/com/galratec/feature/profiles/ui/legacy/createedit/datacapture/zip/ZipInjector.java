/*
 * Implemented by the fragment component; ZipFragmentBase.inject casts to it to populate the zip
 * fragment.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.datacapture.zip;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface ZipInjector {
    void inject(ProfileDataCaptureZipFragment fragment);
}
