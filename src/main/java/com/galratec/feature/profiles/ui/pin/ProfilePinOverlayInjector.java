/*
 * Component contract for filling a PinCellView's injected fields.
 */
package com.galratec.feature.profiles.ui.pin;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface ProfilePinOverlayInjector {
    void inject(PinCellView pinCell);
}
