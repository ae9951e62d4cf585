/*
 * Single-method contract that the Hilt component is cast to for injecting a
 * BirthDataCaptureFragment.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.datacapture.birth;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface BirthDataCaptureInjector {
    void injectBirthDataCaptureFragment(BirthDataCaptureFragment fragment);
}
