/*
 * Component contract for filling a VerifyProfilePinFragment's injected fields.
 */
package com.galratec.feature.profiles.ui.pin.verify;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface VerifyFragmentInjector {
    void inject(VerifyProfilePinFragment fragment);
}
