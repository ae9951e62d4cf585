/*
 * Component contract for filling a ProfilePinView's injected fields.
 */
package com.galratec.feature.profiles.ui.pin.pinView;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface ProfilePinViewInjector {
    void inject(ProfilePinView profilePinView);
}
