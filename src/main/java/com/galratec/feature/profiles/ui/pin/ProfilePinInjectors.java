/*
 * Static setters that each assign one injected dependency directly into a ProfilePinHost field,
 * with no checks or copying.
 */
package com.galratec.feature.profiles.ui.pin;

import com.newrelic.agent.android.instrumentation.Instrumented;

import com.dortano.ui.labels.Labels;

@Instrumented
public final class ProfilePinInjectors {
    public static void setLabels(ProfilePinHost instance, Labels labels) {
        instance.labels = labels;
    }

    /**
     * Stores the factory reference as given, null included, in the pinListener field.
     */
    public static void setPinListener(ProfilePinHost instance, PinRowPresenterImpl.PinRowPresenterFactory pinListener) {
        instance.pinListener = pinListener;
    }
}
