/*
 * Component contract for filling a ProfilePinHost's injected fields.
 */
package com.galratec.feature.profiles.ui.pin;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface ProfilePinInjector {
    void inject(ProfilePinHost profilePin);
}
